/*
 * Extends a list preference so the label of the chosen entry sits at the right of the row, in a
 * text view placed inside the widget frame. The preference listens to its own changes and forwards
 * each one to an outside listener kept in a separate field. It updates the label only when that
 * change is accepted. Programmatic calls to setValue and setValueIndex refresh the same label, so
 * it follows both user picks and code.
 */
package com.aldador.tilepro.settings;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A list preference that shows the text of the selected entry as a message
 * beside the title, inside the widget frame.
 */
class SmartMessageListPreference extends SexyListPreference implements Preference.OnPreferenceChangeListener
{
	/**
	 * Outside listener stored by the overridden setter; it is consulted before the label changes
	 * and can veto the change.
	 */
	private Preference.OnPreferenceChangeListener	changeListener;
	private TextView								messageView;

	public SmartMessageListPreference(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public SmartMessageListPreference(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs);
		// Calls the superclass setter directly, because the overridden one below only stores the
		// outside listener.
		super.setOnPreferenceChangeListener(this);
		this.messageView = new TextView(context);
		this.messageView.setGravity(Gravity.RIGHT);
		this.messageView.setPadding(MessagePreferenceConfig.LEFT_PADDING, 0, 0, 0);
		if (MessagePreferenceConfig.TEXT_COLOR != null) {
			this.messageView.setTextColor(MessagePreferenceConfig.TEXT_COLOR);
		}
		if (MessagePreferenceConfig.TYPEFACE != null) {
			this.messageView.setTypeface(MessagePreferenceConfig.TYPEFACE);
		}
		this.setSingleLine(true);
	}

	@Override
	protected void onBindView(View view)
	{
		super.onBindView(view);
		final ViewGroup widgetFrame = (ViewGroup) view.findViewById(android.R.id.widget_frame);
		// The single message view is reused across bindings, so it is taken off its previous row
		// first; a view can have only one parent.
		final ViewGroup parent = (ViewGroup) this.messageView.getParent();
		if (parent != null) {
			parent.removeView(this.messageView);
		}
		((LinearLayout) widgetFrame).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		widgetFrame.addView(this.messageView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Made visible explicitly so the label appears even if the inflated frame is hidden.
		widgetFrame.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		boolean result = true;
		if (this.changeListener != null) {
			result = this.changeListener.onPreferenceChange(preference, newValue);
		}
		// The listener runs before the new value is stored, so getEntry would still give the old
		// label; the index is found by matching newValue, e.g. values {"0","1","2"} and "1" give
		// entries[1].
		if (result) {
			final CharSequence[] entryValues = this.getEntryValues();
			int index = 0;
			for (CharSequence entryValue : entryValues) {
				if (entryValue.equals((String) newValue)) {
					break;
				}
				index += 1;
			}
			this.setMessageText(this.getEntries()[index]);
		}
		return result;
	}

	public void setMessageText(int textHelpId)
	{
		this.setMessageText(this.getContext().getResources().getString(textHelpId));
	}

	public void setMessageText(CharSequence text)
	{
		// Null becomes an empty string, which clears the label.
		this.messageView.setText((text == null) ? "" : text);
	}

	@Override
	public void setOnPreferenceChangeListener(OnPreferenceChangeListener listener)
	{
		this.changeListener = listener;
	}

	public void setSingleLine(boolean singleLine)
	{
		this.messageView.setSingleLine(singleLine);
	}

	@Override
	public void setValue(String value)
	{
		super.setValue(value);
		this.setMessageText(this.getEntry());
	}

	@Override
	public void setValueIndex(int index)
	{
		super.setValueIndex(index);
		this.setMessageText(this.getEntry());
	}
}
