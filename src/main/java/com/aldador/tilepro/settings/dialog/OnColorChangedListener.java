/*
 * Unlike the colorpicker package's ColorPickerListener, which also receives the preference, this
 * one gets only the colour.
 */
package com.aldador.tilepro.settings.dialog;

/**
 * Listener of ColorPickerPreferenceView: hears the colour picked in its dialog and answers whether
 * the row takes it.
 */
public interface OnColorChangedListener {
    boolean onColorChanged(int color);
}
