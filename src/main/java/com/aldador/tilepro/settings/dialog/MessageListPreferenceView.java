/*
 * List preference that adds a right-aligned text view to its row's widget frame, styled from
 * MessagePreferenceConfig. The message accessors and setSingleLine work on the view that
 * onBindView creates, so they need a bind first.
 */
package com.aldador.tilepro.settings.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldador.tilepro.settings.MessagePreferenceConfig;

public class MessageListPreferenceView extends ListPreferenceView {
	private TextView messageView;
	
	public MessageListPreferenceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MessageListPreferenceView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs,defStyle);
	}
	
	@Override
	protected final void onBindView(View holder) {
		super.onBindView(holder);
		
		// Each bind builds a fresh TextView, so text set before a later bind is not carried over.
		messageView=new TextView( getContext() );
		setSingleLine(true);
		messageView.setPadding(MessagePreferenceConfig.LEFT_PADDING,0,0,0);
		
		// Color and typeface are applied only when the config sets them; otherwise the TextView
		// defaults stay.
		if(MessagePreferenceConfig.TEXT_COLOR!=null){
			messageView.setTextColor(MessagePreferenceConfig.TEXT_COLOR);
		}
		
		if(MessagePreferenceConfig.TYPEFACE!=null){
			messageView.setTypeface(MessagePreferenceConfig.TYPEFACE);
		}
		
		ViewGroup widgetFrame=(ViewGroup)holder.findViewById(android.R.id.widget_frame);
		// The cast assumes the row layout's widget frame is a LinearLayout.
		LinearLayout linearLayout=(LinearLayout)widgetFrame;
		linearLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		
		ViewParent messageViewParent=messageView.getParent();
		if(messageViewParent!=null){
			ViewGroup messageViewParentGroup=(ViewGroup)messageViewParent;
			messageViewParentGroup.removeView(messageView);
		}
		
		widgetFrame.addView(messageView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		widgetFrame.setVisibility(View.VISIBLE);
	}

	public final CharSequence getMessageText() {
		return messageView.getText();
	}
	
	public void setMessageText(CharSequence message) {
		// Null becomes an empty string.
		messageView.setText(message!=null?message:"");
	}

	public void setSingleLine(boolean singleLine){
		messageView.setSingleLine(singleLine);
	}
}
