/*
 * Lets code outside the preference accept or refuse each colour that the picker dialog reports.
 */
package com.aldador.tilepro.colorpicker;

/**
 * Hears a colour chosen for a ColorPickerPreference; returning false keeps the old colour.
 */
public interface ColorPickerListener {
    boolean onColorChanged(ColorPickerPreference preference, int color);
}
