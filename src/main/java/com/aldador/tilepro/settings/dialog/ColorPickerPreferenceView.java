/*
 * Preference row that shows its color as a square swatch in the widget frame and as a #AARRGGBB
 * summary. A click opens a ColorPickerDialog seeded with the current color, and the dialog reports
 * back through onColorChanged, which asks the optional listener before setColor stores the color,
 * paints the swatch and rewrites the summary. setColor draws into the swatch that onBindView
 * creates, so it relies on a bind having happened.
 */
package com.aldador.tilepro.settings.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.aldador.tilepro.TileLayoutConfig;
import com.aldador.tilepro.colorpicker.ColorChangeListener;
import com.aldador.tilepro.colorpicker.ColorPickerDialog;
import com.aldador.tilepro.settings.ColorThumbnail;

public class ColorPickerPreferenceView extends PreferenceView
									   implements ColorChangeListener, OnPreferenceClickListener {
	private ColorThumbnail thumbnail;
	private int thumbnailWidth;
	private int thumbnailHeight;
	/**
	 * Opaque black, the same color setColor(String) falls back to.
	 */
	private int color=0xFF000000;
	private boolean alphaSliderEnabled=true;
	private OnColorChangedListener colorChangedListener;
	
	public ColorPickerPreferenceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ColorPickerPreferenceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Registering itself as click listener is what makes a click open the picker in
		// onPreferenceClick.
		setOnPreferenceClickListener(this);
	}

	public final int getColor() {
		return color;
	}

	@Override
	protected final void onBindView(View holder) {
		thumbnail=new ColorThumbnail(getContext(), null);
		// The swatch is square, with both sides equal to TileLayoutConfig.labelHeight.
		thumbnailWidth=thumbnailHeight=TileLayoutConfig.labelHeight;
		
		ViewGroup widgetFrame=(ViewGroup)holder.findViewById(android.R.id.widget_frame);
		ViewParent thumbnailParent=thumbnail.getParent();
		
		if(thumbnailParent!=null){
			ViewGroup parent=(ViewGroup)thumbnailParent;
			parent.removeView(thumbnail);
		}
		
		widgetFrame.addView(thumbnail, new ViewGroup.LayoutParams(thumbnailWidth,thumbnailHeight));
		widgetFrame.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onPreferenceClick(PreferenceView preference){
		final Context context=getContext();
		// The dialog starts from the stored color and shows the alpha slider only while
		// setAlphaSliderEnabled has left it on.
		ColorPickerDialog dialog=new ColorPickerDialog(context, color);
		
		dialog.setColorChangeListener(this);
		dialog.setAlphaSliderVisible(alphaSliderEnabled);
		dialog.show();
	}
	
	@Override
	public void onColorChanged(int color){
		// Choosing the same color does nothing. Otherwise the color is applied only when no
		// listener is set or colorChangedListener.onColorChanged(color) returns true.
		if( this.color!=color ){		
			if( colorChangedListener==null || colorChangedListener.onColorChanged(color) ){
				setColor(color);
			}
		}
	}

	public void setAlphaSliderEnabled(boolean alphaSliderEnabled){
		this.alphaSliderEnabled=alphaSliderEnabled;
	}

	public void setColor(int color) {
		this.color=color;		
		thumbnail.setColor(color);
		
		// Each channel is written as hex and padded to two digits, so 0xFF0A0B0C gives ff, then a
		// becomes 0a, b becomes 0b and c becomes 0c, and the summary reads #FF0A0B0C.
		String alpha=Integer.toHexString( Color.alpha(color) );				
		String red=Integer.toHexString( Color.red(color) );
		String green=Integer.toHexString( Color.green(color) );
		String blue=Integer.toHexString( Color.blue(color) );
		
		alpha=(alpha.length()==1)?"0"+alpha:alpha;
		red=(red.length()==1)?"0"+red:red;
		green=(green.length()==1)?"0"+green:green;
		blue=(blue.length()==1)?"0"+blue:blue;
		
		setSummary(("#"+alpha+red+green+blue).toUpperCase());
	}
	
	/**
	 * Accepts RRGGBB (alpha is set to 255) or AARRGGBB, with or without '#'. Null, non-hex or
	 * other-length input is caught and ends up as opaque black.
	 */
	public void setColor(String color){
		try{
			int alpha=-1;
			int red=-1;
			int green=-1;
			int blue=-1;
			
			if( color.startsWith("#") ){
				color=color.replace("#", "");
			}
			
			if(color.length()==8){				
				alpha=Integer.parseInt( color.substring(0,2),16 );
				red=Integer.parseInt( color.substring(2,4),16 );
				green=Integer.parseInt( color.substring(4,6),16 );
				blue=Integer.parseInt( color.substring(6,8),16 );
			}else if(color.length()==6){
				alpha=255;
				red=Integer.parseInt( color.substring(0,2),16 );
				green=Integer.parseInt( color.substring(2,4),16 );
				blue=Integer.parseInt( color.substring(4,6),16 );
			}else{
				throw new NumberFormatException(color);
			}
				
			setColor(Color.argb(alpha, red, green, blue));
		}catch(Exception e){
			setColor(0xFF000000);
		}
	}
	
	public void setOnColorChangedListener(OnColorChangedListener listener){
		colorChangedListener=listener;
	}
}
