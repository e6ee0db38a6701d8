/*
 * List preference that shows a right-aligned, single-line message text beside its title, styled
 * from MessagePreferenceConfig. The TextView is made once in the constructor and moved into the
 * widget frame on every bind, so text set before or after binding shows in the current row.
 */
package com.aldador.tilepro.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

class MessageListPreference extends SmartListPreference implements DialogInterface.OnClickListener {
	private TextView messageView;

	public MessageListPreference(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MessageListPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);

		messageView = new TextView(context);
		messageView.setGravity(Gravity.RIGHT);
		messageView.setPadding(MessagePreferenceConfig.LEFT_PADDING, 0, 0, 0);
		// The color and typeface are applied only when the shared config provides them.
		if (MessagePreferenceConfig.TEXT_COLOR != null) {
			messageView.setTextColor(MessagePreferenceConfig.TEXT_COLOR);
		}
		if (MessagePreferenceConfig.TYPEFACE != null) {
			messageView.setTypeface(MessagePreferenceConfig.TYPEFACE);
		}
		setSingleLine(true);

	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		ViewGroup widgetFrame = (ViewGroup) view.findViewById(android.R.id.widget_frame);
		// The message view is reused across binds, so it is removed from any earlier row first,
		// because a view may have only one parent.
		ViewParent parent = messageView.getParent();
		if (parent != null) {
			ViewGroup viewGroup = (ViewGroup) parent;
			viewGroup.removeView(messageView);
		}
		// Requires the layout's widget frame to be a LinearLayout; otherwise this cast throws
		// ClassCastException.
		LinearLayout linearLayout = (LinearLayout) widgetFrame;
		linearLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		widgetFrame.addView(messageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		widgetFrame.setVisibility(View.VISIBLE);
	}

	public void setMessageText(int textId) {
		setMessageText(getContext().getResources().getString(textId));
	}

	public void setMessageText(CharSequence text) {
		// Null is shown as an empty string instead of being passed on.
		messageView.setText(text == null ? "" : text);
	}

	public void setSingleLine(boolean singleLine) {
		messageView.setSingleLine(singleLine);
	}
}
