/*
 * Callback that receives the picked colour as a packed ARGB int.
 */
package com.aldador.tilepro.colorpicker;

/**
 * Hears the colour chosen in a ColorPickerDialog.
 */
public interface ColorChangeListener {
    void onColorChanged(int color);
}
