package com.aldador.tilepro.settings.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aldador.tilepro.TileLayoutConfig;

/**
 * List preference with an image thumbnail in the widget frame.
 */
public class IconListPreferenceView extends ListPreferenceView {
	private ImageView thumbnailView;
	private int thumbnailWidth;
	private int thumbnailHeight;
	
	public IconListPreferenceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IconListPreferenceView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs,defStyle);
	}
	
	@Override
	protected final void onBindView(View holder) {
		super.onBindView(holder);
		thumbnailView=new ImageView(getContext());
		
		//set the thumbnail dimensions to default values
		thumbnailWidth=thumbnailHeight=TileLayoutConfig.labelHeight;
		
		ViewGroup widgetFrame=(ViewGroup)holder.findViewById(android.R.id.widget_frame);		
		// This uses the labelHeight default. Sizes given to setThumbnailDimensions before a bind
		// are overwritten when the bind runs.
		widgetFrame.addView(thumbnailView, new ViewGroup.LayoutParams(thumbnailWidth,thumbnailHeight));
		widgetFrame.setVisibility(View.VISIBLE);
	}

	/**
	 * Sets the background displayed in the thumbnail
	 */
	public void setThumbnailBackground(Drawable drawable){
		thumbnailView.setBackgroundDrawable(drawable);
	}

	/**
	 * Sets the bitmap image displayed in the thumbnail
	 */
	public void setThumbnailBitmap(Bitmap bitmap){
		thumbnailView.setImageBitmap(bitmap);
	}

	/**
	 * Sets the dimensions of the thumbnail image
	 * @param width...width in pixels to set the ImageView
	 * @param height...height in pixels to set the ImageView
	 */
	public void setThumbnailDimensions(int width,int height){
		thumbnailWidth=width;
		thumbnailHeight=height;
		
		// Only a view that is attached has layout params to update. Before a bind there is no view
		// yet, and only the stored fields change.
		if (thumbnailView != null && thumbnailView.getParent() != null) {
			ViewGroup.LayoutParams layoutParams=thumbnailView.getLayoutParams();
			layoutParams.width=thumbnailWidth;
			layoutParams.height=thumbnailHeight;
			thumbnailView.requestLayout();
		}
	}

	/**
	 * Sets the drawable image displayed in the thumbnail
	 */
	public void setThumbnailDrawable(Drawable drawable){
		Log.d("IconListPreferenceView", "setThumbnailDrawable bitmapNull="+(drawable==null));
		thumbnailView.setImageDrawable(drawable);
	}

	/**
	 * Specifies the scaling behavior of the thumbnail image
	 */
	public void setThumbnailScaleType(ImageView.ScaleType scaleType){
		thumbnailView.setScaleType(scaleType);
	}
	
	public void setThumbnailUri(Uri uri) {
		thumbnailView.setImageURI(uri);
	}
}
