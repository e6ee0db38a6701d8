/*
 * Called from the dialog's click handler with names[which] for the tapped row.
 */
package com.aldador.tilepro.settings.dialog;

/**
 * Told which icon was picked in an {@link IconPickerDialog}, by the name given for it.
 */
public interface OnIconSelectedListener {
    void onIconSelected(CharSequence name);
}
