/*
 * Keeps its arguments until show, which turns each entry into a single multi-line row and builds a
 * new AlertDialog on every call. The row checked at the start comes from selected. onClick maps
 * the tapped position back to entries and entryValues.
 */
package com.aldador.tilepro.settings.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;

/**
 * A single-choice list of entries, each with its summary and description under it when given.
 * The arrays are parallel; values, summaries and descriptions may be null. A tap closes the
 * dialog and hands the row to the ChoiceListener.
 */
public class ListPreferenceDialog implements DialogInterface.OnClickListener {
    private final Context context;
    private final String title;
    private final CharSequence[] entries;
    private final CharSequence[] entryValues;
    private final CharSequence[] summaries;
    private final CharSequence[] descriptions;
    private final int selected;
    private ChoiceListener choiceListener;

    public ListPreferenceDialog(Context context, String title, CharSequence[] entries, CharSequence[] entryValues,
            CharSequence[] summaries, CharSequence[] descriptions) {
        this(context, title, entries, entryValues, summaries, descriptions, -1);
    }

    /**
     * selected is the position checked at the start, or -1 for none.
     */
    public ListPreferenceDialog(Context context, String title, CharSequence[] entries, CharSequence[] entryValues,
            CharSequence[] summaries, CharSequence[] descriptions, int selected) {
        this.context = context;
        this.title = title;
        this.entries = entries;
        this.entryValues = entryValues;
        this.summaries = summaries;
        this.descriptions = descriptions;
        this.selected = selected;
    }

    public void setChoiceListener(ChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    public void show() {
        // There is one row per entry, so summaries and descriptions, when given, need at least as
        // many elements as entries.
        CharSequence[] rows = new CharSequence[entries.length];
        for (int i = 0; i < rows.length; i++) {
            SpannableStringBuilder row = new SpannableStringBuilder(entries[i]);
            // The summary comes first and the description second, each on its own line. A null
            // array or a null element just skips that line: entry Small with summary 12 sp and no
            // description gives Small, a line break, then 12 sp.
            for (CharSequence[] extra : new CharSequence[][] {summaries, descriptions}) {
                if (extra != null && extra[i] != null) {
                    row.append('\n').append(extra[i]);
                }
            }
            rows[i] = row;
        }
        // A selected of -1 leaves no radio button checked. The dialog is not kept, so onClick
        // works only through the DialogInterface it is given.
        new AlertDialog.Builder(context).setTitle(title).setSingleChoiceItems(rows, selected, this).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A single-choice list does not close on a tap by itself, so the dialog is dismissed here
        // before the listener runs.
        dialog.dismiss();
        if (choiceListener != null) {
            // entryValues may be null as a whole, but if it is given it needs an element for every
            // entry.
            choiceListener.onSelect(which, entries[which], entryValues == null ? null : entryValues[which]);
        }
    }
}
