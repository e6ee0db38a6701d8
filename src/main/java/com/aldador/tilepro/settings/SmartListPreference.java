/*
 * A ListPreference that keeps its summary set to the label of the chosen entry. It registers
 * itself as its own change listener and keeps any listener set from outside in a field, so that
 * listener is asked first and the summary changes only when it accepts. setValue and setValueIndex
 * refresh the summary too.
 */
package com.aldador.tilepro.settings;

import android.content.Context;
import android.preference.ListPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldador.tilepro.R;

public class SmartListPreference extends ListPreference implements Preference.OnPreferenceChangeListener {
    private Preference.OnPreferenceChangeListener changeListener;

    public SmartListPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartListPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);

        // Calls super directly because the override below would only store this in the field
        // instead of registering it.
        super.setOnPreferenceChangeListener(this);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_preference, parent, false);
        // Hides the widget frame of the inflated layout.
        view.findViewById(android.R.id.widget_frame).setVisibility(View.GONE);
        return view;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean changed = true;
        // A null outside listener counts as accepting the change.
        if (!(this.changeListener == null || this.changeListener.onPreferenceChange(preference, newValue))) {
            changed = false;
        }
        if (changed) {
            String value = (String) newValue;
            CharSequence[] entryValues = getEntryValues();
            int index = 0;
            // Finds the first entry value equal to the new value; for "b" in {"a","b"} the index
            // is 1 and the summary becomes getEntries()[1].
            while (index < entryValues.length && !entryValues[index].equals(value)) {
                index++;
            }
            setSummary(getEntries()[index]);
        }
        return changed;
    }

    @Override
    public void setOnPreferenceChangeListener(Preference.OnPreferenceChangeListener onPreferenceChangeListener) {
        this.changeListener = onPreferenceChangeListener;
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        setSummary(getEntry());
    }

    @Override
    public void setValueIndex(int index) {
        super.setValueIndex(index);
        setSummary(getEntry());
    }
}
