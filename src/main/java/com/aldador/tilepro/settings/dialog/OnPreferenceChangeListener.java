/*
 * PreferenceView keeps it in the protected changeListener field, for subclasses to report chosen
 * values.
 */
package com.aldador.tilepro.settings.dialog;

/**
 * Callback for a new value chosen in a {@link PreferenceView} row.
 */
public interface OnPreferenceChangeListener {
    void onPreferenceChange(PreferenceView view, Object newValue);
}
