/*
 * A two-state preference drawn as a Switch in the widget frame of a row inflated from
 * list_preference. One Switch is kept per preference and moved into whichever row is bound.
 * onClick and setChecked copy the checked state onto it.
 */
package com.aldador.tilepro.settings;

import android.content.Context;
import android.preference.TwoStatePreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.aldador.tilepro.R;

class SwitchPreference extends TwoStatePreference
{
	private Switch	switchView;

	public SwitchPreference(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public SwitchPreference(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs);
		this.switchView = new Switch(context);
		// The switch takes no touches or focus, so a tap goes to the row and toggles the state
		// through onClick.
		this.switchView.setClickable(false);
		this.switchView.setFocusable(false);
	}

	@Override
	protected void onBindView(View view)
	{
		super.onBindView(view);
		ViewGroup widgetFrame = (ViewGroup) view.findViewById(android.R.id.widget_frame);
		ViewGroup parent = (ViewGroup) this.switchView.getParent();
		// Moved only when bound to a different row; a view can have only one parent, so it is
		// detached first.
		if (parent != widgetFrame) {
			if (parent != null) {
				parent.removeView(this.switchView);
			}
			widgetFrame.addView(this.switchView);
		}
	}

	@Override
	public void onClick()
	{
		super.onClick();
		this.switchView.setChecked(this.isChecked());
	}

	@Override
	protected View onCreateView(ViewGroup parent)
	{
		return ((LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.list_preference, parent, false);
	}

	@Override
	public void setChecked(boolean checked)
	{
		super.setChecked(checked);
		this.switchView.setChecked(checked);
	}
}
