/*
 * Builds a preference row whose widget frame holds a radio button that cannot be clicked or
 * focused, so the row takes the touch. The button is created on each bind, and setChecked forwards
 * to the button from the latest bind, so it needs onBindView to have run first.
 */
package com.aldador.tilepro.settings.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

/**
 * Preference row with a radio button in its widget frame; the row, not the button, takes the
 * clicks, and its group sets the checked state.
 */
public class RadioPreferenceView extends PreferenceView {
    private RadioButton radioButton;

    public RadioPreferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindView(View holder) {
        super.onBindView(holder);
        radioButton = new RadioButton(getContext());
        // With clicks and focus off, touches and focus fall through to the row.
        radioButton.setClickable(false);
        radioButton.setFocusable(false);
        ViewGroup widgetFrame = (ViewGroup) holder.findViewById(android.R.id.widget_frame);
        widgetFrame.addView(radioButton);
        // The frame is made visible here, whatever state the row's layout gave it.
        widgetFrame.setVisibility(View.VISIBLE);
    }

    public void setChecked(boolean checked) {
        radioButton.setChecked(checked);
    }
}
