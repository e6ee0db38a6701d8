/*
 * A list preference that holds parallel arrays of entries, entry values, summaries and
 * descriptions, filled from XML attributes or the setters, plus the selected value string. A click
 * opens a ListPreferenceDialog built from those arrays with the current value's position
 * preselected. The dialog reports the pick back through onSelect, which asks the change listener
 * before storing it. Value-to-position lookups all go through findIndexOfValue, so the arrays are
 * expected to line up index by index.
 */
package com.aldador.tilepro.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldador.tilepro.R;
import com.aldador.tilepro.settings.dialog.ChoiceListener;
import com.aldador.tilepro.settings.dialog.ListPreferenceDialog;

public class SexyListPreference extends Preference implements ChoiceListener {
    private CharSequence[] descriptions;
    private CharSequence[] entries;
    private CharSequence[] entryValues;
    private CharSequence[] summaries;
    private String value;

    public SexyListPreference(Context c, AttributeSet attrs) {
        this(c, attrs, 0);
    }

    public SexyListPreference(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs);

        // The arrays come from the SexyListPreference styleable; recycle afterwards returns the
        // TypedArray for reuse, so it must not be read after that.
        TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.SexyListPreference);
        this.entries = a.getTextArray(R.styleable.SexyListPreference_android_entries);
        this.entryValues = a.getTextArray(R.styleable.SexyListPreference_android_entryValues);
        this.descriptions = a.getTextArray(R.styleable.SexyListPreference_descriptions);
        this.summaries = a.getTextArray(R.styleable.SexyListPreference_summaries);

        a.recycle();
    }

    /**
     * Scans from the last element down, so if a value appears twice the higher index wins; returns
     * -1 for a null value, null entryValues or no match.
     */
    public int findIndexOfValue(String value) {
        if (value != null && this.entryValues != null) {
            for (int i = this.entryValues.length - 1; i >= 0; i--) {
                if (this.entryValues[i].equals(value)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public CharSequence[] getEntries() {
        return this.entries;
    }

    public CharSequence getEntry() {
        int index = findIndexOfValue(this.value);
        // For example, value "b" with entryValues {"a","b"} gives index 1, so entries[1] is
        // returned; with no match or no entries the result is null.
        return index >= 0 && this.entries != null ? this.entries[index] : null;
    }

    public CharSequence[] getEntryValues() {
        return this.entryValues;
    }

    public CharSequence[] getSummaries() {
        return this.summaries;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    protected void onClick() {
        super.onClick();
        // The preselected position is -1 when the current value matches no entry value.
        ListPreferenceDialog dialog = new ListPreferenceDialog(getContext(), null, this.entries, this.entryValues, this.summaries, this.descriptions, findIndexOfValue(this.value));
        dialog.setChoiceListener(this);
        dialog.show();
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        return ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_preference, parent, false);
    }

    @Override
    public void onSelect(int position, CharSequence item, CharSequence value) {
        // callChangeListener can veto the choice; on false the stored value stays as it was.
        String val = value.toString();
        if (callChangeListener(val)) {
            setValue(val);
        }
    }

    public void setEntries(int entriesResId) {
        setEntries(getContext().getResources().getTextArray(entriesResId));
    }

    public void setEntries(CharSequence[] entries) {
        this.entries = entries;
    }

    public void setEntryValues(int entryValuesResId) {
        setEntryValues(getContext().getResources().getTextArray(entryValuesResId));
    }

    public void setEntryValues(CharSequence[] entryValues) {
        this.entryValues = entryValues;
    }

    public void setSummaries(int summariesResId) {
        setSummaries(getContext().getResources().getTextArray(summariesResId));
    }

    public void setSummaries(CharSequence[] summaries) {
        this.summaries = summaries;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Index must lie within entryValues; nothing happens while entryValues is null.
     */
    public void setValueIndex(int index) {
        if (this.entryValues != null) {
            setValue(this.entryValues[index].toString());
        }
    }
}
