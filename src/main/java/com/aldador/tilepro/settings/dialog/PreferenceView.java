/*
 * Builds its whole layout in code in the constructor: a horizontal row holding an icon, a weighted
 * text column and a widget frame. The icon, summary and frame start hidden. The constructor then
 * makes the row its own click listener and calls onBindView once; that single call is where
 * subclasses fill the frame. The setters change the child views directly and hide them when they
 * are given nothing.
 */
package com.aldador.tilepro.settings.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row drawn as a view: an optional icon, a title over a summary, and a widget frame
 * (android:id/widget_frame) at its end that subclasses fill in onBindView. A click on the row goes
 * to onClick, which hands the row to its click listener.
 */
public class PreferenceView extends LinearLayout implements View.OnClickListener {
    /**
     * Left for subclasses, which report a chosen value through it.
     */
    protected OnPreferenceChangeListener changeListener;
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView summaryView;
    private OnPreferenceClickListener clickListener;

    public PreferenceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreferenceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Centres the icon, the texts and the widget vertically within the row.
        setGravity(Gravity.CENTER_VERTICAL);

        iconView = new ImageView(context);
        iconView.setVisibility(GONE);
        addView(iconView);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(20);
        summaryView = new TextView(context);
        summaryView.setVisibility(GONE);
        texts.addView(titleView);
        texts.addView(summaryView);
        // A width of 0 with weight 1 gives the text column all the space that the icon and the
        // widget frame leave.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        LinearLayout widgetFrame = new LinearLayout(context);
        // The framework id lets subclasses find the frame with findViewById, the same id that
        // ColorPickerPreference looks up.
        widgetFrame.setId(android.R.id.widget_frame);
        // Stays hidden until a subclass puts a view in it and makes it visible.
        widgetFrame.setVisibility(GONE);
        addView(widgetFrame);

        // The row is its own listener, so a tap anywhere that a child does not consume reaches
        // onClick.
        setOnClickListener(this);
        // This call runs from the constructor, before any subclass field initialisers or
        // constructor bodies have run, so an override sees those fields at their default values.
        onBindView(this);
    }

    /**
     * Called once the row's parts exist, with the row itself as holder; subclasses add their
     * views to the holder's widget frame.
     */
    protected void onBindView(View holder) {
    }

    @Override
    public void onClick(View holder) {
        // With no listener, a click does nothing.
        if (clickListener != null) {
            clickListener.onPreferenceClick(this);
        }
    }

    /** Shows the drawable with the given id before the title; 0 hides the icon. */
    public void setIcon(int resId) {
        iconView.setImageResource(resId);
        // setImageResource(0) clears the image, and hiding the view also frees the space it took.
        iconView.setVisibility(resId != 0 ? VISIBLE : GONE);
    }

    public void setOnPreferenceClickListener(OnPreferenceClickListener listener) {
        clickListener = listener;
    }

    /** Shows the summary under the title; null or empty text hides it. */
    public void setSummary(CharSequence summary) {
        summaryView.setText(summary);
        // A hidden summary takes no space, leaving the title alone in the text column.
        summaryView.setVisibility(summary == null || summary.length() == 0 ? GONE : VISIBLE);
    }

    public void setSummary(int resId) {
        // getText keeps any styling spans in the resource text.
        setSummary(getContext().getText(resId));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
