package com.aldador.tilepro.settings;

import android.content.DialogInterface;

/**
 * Cancel does nothing. The change was already rejected, so the title type stays as it was.
 */
final class TileDefaults$4 implements DialogInterface.OnClickListener {
  public void onClick(DialogInterface dialogInterface, int i) {
  }
}
