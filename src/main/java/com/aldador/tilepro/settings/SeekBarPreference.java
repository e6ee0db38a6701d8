/*
 * Stacks the MessagePreference view above a SeekBar and maps between the preference's value range
 * and the bar's progress, which starts at zero. onBindView loads the bar from minValue, maxValue
 * and value. The bar's callbacks write value back and pass it on to the listener.
 */
package com.aldador.tilepro.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A message row with a seek bar under it. The listener hears each move while the bar is dragged
 * and the final value when it is let go; nothing is saved here.
 */
public class SeekBarPreference extends MessagePreference implements SeekBar.OnSeekBarChangeListener {
    private int minValue;
    private int maxValue;
    private int value;
    private OnSeekBarPreferenceChangeListener listener;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the range, the current value and the listener; value is not checked against the range.
     */
    public void setup(int minValue, int maxValue, int value, OnSeekBarPreferenceChangeListener listener) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.value = value;
        this.listener = listener;
        // Makes the row bind again, so the bar picks up the new range and value.
        notifyChanged();
    }

    public void setMessage(String message) {
        setMessageText(message);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.addView(super.onCreateView(box));
        SeekBar bar = new SeekBar(getContext());
        // The id lets onBindView find the bar again in the returned view.
        bar.setId(android.R.id.progress);
        box.addView(bar);
        return box;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        SeekBar bar = (SeekBar) view.findViewById(android.R.id.progress);
        // The listener is removed first so that setMax and setProgress don't run onProgressChanged
        // and report a change to the listener on every bind.
        bar.setOnSeekBarChangeListener(null);
        // The range is shifted because the bar starts at 0: min 10, max 50 and value 30 give a bar
        // max of 40 and a progress of 20.
        bar.setMax(maxValue - minValue);
        bar.setProgress(value - minValue);
        bar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Shifted back the other way: progress 20 with min 10 gives 30. Changes made in code also
        // arrive here, with fromUser false.
        value = minValue + progress;
        if (listener != null) {
            listener.onSeekBarChanging(this, value, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            // Always reports fromUser as true, because only a touch ends tracking. The value is
            // the last one stored by onProgressChanged.
            listener.onSeekBarChanged(this, value, true);
        }
    }

    /**
     * Hears a SeekBarPreference: onSeekBarChanging while the bar moves, onSeekBarChanged when the
     * user lets it go.
     */
    public static interface OnSeekBarPreferenceChangeListener {
        void onSeekBarChanged(SeekBarPreference preference, int value, boolean fromUser);

        void onSeekBarChanging(SeekBarPreference preference, int value, boolean fromUser);
    }
}
