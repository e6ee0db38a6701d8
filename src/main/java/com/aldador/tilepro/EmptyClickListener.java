package com.aldador.tilepro;

import android.content.DialogInterface;

/**
 * Click listener for dialog buttons that does nothing
 */
final class EmptyClickListener implements DialogInterface.OnClickListener {
    /**
     * Called when the dialog button is clicked; does nothing
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
