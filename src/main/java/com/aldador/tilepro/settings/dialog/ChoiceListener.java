/*
 * Receives the tapped row only after ListPreferenceDialog has already dismissed itself.
 */
package com.aldador.tilepro.settings.dialog;

/**
 * Hears the row picked in a ListPreferenceDialog: its position, its entry and its value (null
 * when the dialog has no values).
 */
public interface ChoiceListener {
    void onSelect(int position, CharSequence entry, CharSequence value);
}
