package com.aldador.tilepro;

/**
 * Attribute sets read with obtainStyledAttributes, in ascending id order as the framework needs.
 */
public final class Styleables {
    /** 0 entries, 1 entryValues, 2 summaries, 3 descriptions (or icon names). */
    public static final int[] SexyListPreference = {
            android.R.attr.entries, android.R.attr.entryValues, R.attr.summaries, R.attr.descriptions
    };

    /** 0 entries, 1 entryValues. */
    public static final int[] ListPreferenceView = {
            android.R.attr.entries, android.R.attr.entryValues
    };

    private Styleables() {
    }
}
