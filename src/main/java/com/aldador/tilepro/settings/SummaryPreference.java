/*
 * A preference row that can't be selected and shows only its summary. onBindView hides the title
 * and widget frame, drops the minimum height and sets a small top and bottom margin on the first
 * child of the row inflated from list_preference.
 */
package com.aldador.tilepro.settings;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.aldador.tilepro.R;
import com.aldador.tilepro.TileLayoutConfig;

/**
 * A non-selectable preference that shows only its summary, with the title and
 * the widget frame hidden.
 */
class SummaryPreference extends Preference
{
	/**
	 * About two pixels per density unit; a density of 1.5 gives 3.0 + 0.5 = 3.5, truncated to 3.
	 */
	private static final int	margin			= Math.round((int) ((TileLayoutConfig.density * 2.0f) + 0.5f));

	public SummaryPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setSelectable(false);
	}

	public SummaryPreference(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setSelectable(false);
	}

	@Override
	protected void onBindView(View view)
	{
		super.onBindView(view);
		// The cast requires the row's first child to sit in a LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((ViewGroup) view).getChildAt(0).getLayoutParams();
		params.topMargin = margin;
		params.bottomMargin = margin;
		view.setMinimumHeight(0);
		view.findViewById(android.R.id.title).setVisibility(View.GONE);
		view.findViewById(android.R.id.widget_frame).setVisibility(View.GONE);
	}

	@Override
	protected View onCreateView(ViewGroup parent)
	{
		return ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_preference, parent, false);
	}
}
