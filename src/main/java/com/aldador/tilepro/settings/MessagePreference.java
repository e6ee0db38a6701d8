/*
 * Plain preference that shows a message text beside its title, built like the list variant: one
 * right-aligned, single-line TextView styled from MessagePreferenceConfig and moved into the
 * widget frame of each bound row. It inflates its own row layout, R.layout.list_preference. It is
 * the base of NumberPickerPreference, whose labels HomescreenSettings sets through setMessageText.
 */
package com.aldador.tilepro.settings;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldador.tilepro.R;

public class MessagePreference extends Preference {
	private TextView messageView;

	public MessagePreference(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MessagePreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);

		messageView = new TextView(context);
		messageView.setGravity(Gravity.RIGHT);
		setSingleLine(true);
        messageView.setPadding(MessagePreferenceConfig.LEFT_PADDING, 0, 0, 0);
		if (MessagePreferenceConfig.TEXT_COLOR != null) {
			messageView.setTextColor(MessagePreferenceConfig.TEXT_COLOR);
		}
		if (MessagePreferenceConfig.TYPEFACE != null) {
			messageView.setTypeface(MessagePreferenceConfig.TYPEFACE);
		}

	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
        ViewGroup widgetFrame = (ViewGroup) view.findViewById(android.R.id.widget_frame);
		// The message view is reused across binds, so it is detached from any earlier row first,
		// because a view may have only one parent.
		ViewParent parent = messageView.getParent();
		if (parent != null) {
			ViewGroup viewGroup = (ViewGroup) parent;
			viewGroup.removeView(messageView);
		}
		LinearLayout linearLayout = (LinearLayout) widgetFrame;
		linearLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		widgetFrame.addView(messageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		widgetFrame.setVisibility(View.VISIBLE);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		return layoutInflater.inflate(R.layout.list_preference, parent,
				false);
	}

	/**
	 * Applies a text appearance style to the message; any color the style defines replaces the one
	 * set from the config in the constructor.
	 */
	public void setMessageAppearance(Context context, int appearanceId) {
		messageView.setTextAppearance(context, appearanceId);
	}

	public void setMessageText(int textId) {
		setMessageText(getContext().getResources().getString(textId));
	}

	public void setMessageText(CharSequence text) {
		messageView.setText(text == null ? "" : text);
	}

	public void setSingleLine(boolean singleLine) {
		messageView.setSingleLine(singleLine);
	}
}
