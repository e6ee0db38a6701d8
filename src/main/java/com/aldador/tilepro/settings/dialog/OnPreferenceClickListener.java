/*
 * PreferenceView.onClick calls it with the row, and only when a listener has been set.
 */
package com.aldador.tilepro.settings.dialog;

/**
 * Callback for a click on a {@link PreferenceView} row.
 */
public interface OnPreferenceClickListener {
    void onPreferenceClick(PreferenceView view);
}
