/*
 * Builds a vertical list of radio-style items from styled attribute arrays at inflation time, with
 * a thin divider between neighbouring items. Each item is tagged with its index, which links a
 * click back to the matching entry in the values array. A click checks that item, unchecks the
 * previous one and reports the entry's value to the OnSelectListener. setValue checks an item by
 * value without notifying the listener, so restoring saved state does not fire a selection.
 */
package com.aldador.tilepro.wizard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.aldador.tilepro.LauncherApplication;
import com.aldador.tilepro.R;
import com.aldador.tilepro.settings.dialog.OnPreferenceClickListener;
import com.aldador.tilepro.settings.dialog.PreferenceView;
import com.aldador.tilepro.settings.dialog.RadioPreferenceView;

/**
 * Evenly-spaced list of selectable items.
 */
public class LargeRadioGroup extends LinearLayout implements OnPreferenceClickListener {
    /**
     * The one checked item, or null before any selection.
     */
    private RadioPreferenceView selectedView;
    private OnSelectListener selectListener;
    private String value;
    
    private CharSequence[] titles;
    private CharSequence[] values;
    private CharSequence[] summaries;
    private int[] icons;

    public LargeRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // Titles, values, summaries and icon names. Titles must be present, and every other array
        // that is set must have at least as many entries as titles.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SexyListPreference);
        titles = a.getTextArray(R.styleable.SexyListPreference_android_entries);
        values = a.getTextArray(R.styleable.SexyListPreference_android_entryValues);
        summaries = a.getTextArray(R.styleable.SexyListPreference_summaries);
        icons = resolveIcons(context, a.getTextArray(R.styleable.SexyListPreference_descriptions));
        a.recycle();
        
        setOrientation(VERTICAL);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // About one dp in pixels, rounded: density 1.5 gives (int)2.0 = 2 px, density 3.0 gives
        // (int)3.5 = 3 px.
        int dividerHeight = (int) (LauncherApplication.getScreenDensity() + 0.5f);
        
        for (int i=0; i < titles.length; ++i) {
            RadioPreferenceView item =
                    (RadioPreferenceView) inflater.inflate(R.xml.large_radio_item, this, false);
            addView(item);
            
            item.setTitle(titles[i]);
            if (icons != null) item.setIcon(icons[i]);
            if (summaries != null) item.setSummary(summaries[i]);
            
            item.setOnPreferenceClickListener(this);
            // The tag holds the item's index into values, read back in onPreferenceClick.
            item.setTag(i);
            
            // Dividers go only between items, so n items give 2n-1 children: three items give
            // item, divider, item, divider, item.
            if (i < (titles.length-1)) {
                View divider = inflater.inflate(R.xml.large_radio_divider, this, false);
                divider.getLayoutParams().height = dividerHeight;
                addView(divider);
            }
        }
    }
    
    /** Convert a list of drawable name strings into an array of icon ids. */
    private static int[] resolveIcons(Context context, CharSequence[] names) {
        int i = 0;
        int[] ids = null;
        if (names != null) {
            Resources res = context.getResources();
            ids = new int[names.length];
            for (CharSequence name : names) {
                // Null or empty names keep the array's default 0, so ids stay index-aligned with
                // the names; getIdentifier also returns 0 when no drawable has that name.
                if (name != null && name.length() > 0) {
                    ids[i] = res.getIdentifier(name.toString(), "drawable", context.getPackageName());
                }
                ++i;
            }
        }
        return ids;
    }
    
    /**
     * Does nothing when the view is already selected; otherwise unchecks the previous selection
     * before checking the new one, so at most one item stays checked.
     */
    private void select(PreferenceView view) {
        if (view != selectedView) {
            if (selectedView != null) {
                selectedView.setChecked(false);
            }
            selectedView = (RadioPreferenceView) view;
            selectedView.setChecked(true);
        }
    }

    @Override
    public final void onPreferenceClick(PreferenceView view) {
        select(view);
        // The tag set in the constructor gives this item's index, so values needs an entry for
        // every title.
        int i = (Integer)view.getTag();
        if (selectListener != null) {
            selectListener.onSelect(values[i]);
        }
    }
    
    public void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }
    
    public void setValue(String value) {
        this.value = value;
        
        int i = -1;
        if (this.value != null && values != null) {
            // Searches from the last entry backwards, so if a value appears twice the later item
            // is chosen.
            for (i = values.length-1; i >= 0; --i) {
                if (values[i].equals(this.value)) {
                    break;
                }
            }
        }
        // items alternate with dividers, so item i is child i*2
        select((PreferenceView)getChildAt(i*2));
    }
}
