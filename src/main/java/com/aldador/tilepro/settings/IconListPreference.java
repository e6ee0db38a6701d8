/*
 * List preference that shows a thumbnail image in the row's widget frame. A single ImageView is
 * created in the constructor and kept for the life of the preference. Each onBindView moves it
 * into the newly bound row, and the setters change its image, background, scale type or size
 * either right away or at the next bind.
 */
package com.aldador.tilepro.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.aldador.tilepro.TileLayoutConfig;

public class IconListPreference extends SmartListPreference implements DialogInterface.OnClickListener {
	private int thumbnailWidth;
	private int thumbnailHeight;
	private ImageView thumbnailView;

	public IconListPreference(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IconListPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		thumbnailView = new ImageView(context);
		// The thumbnail starts as a square whose side is TileLayoutConfig.labelHeight until
		// setThumbnailDimensions changes it.
		thumbnailHeight = thumbnailWidth = TileLayoutConfig.labelHeight;
	}

    public Drawable getThumbnailBackground() {
        return thumbnailView.getBackground();
    }

    /**
     * These two getters return the view's size from its last layout pass rather than the requested
     * dimensions; before any layout they return 0.
     */
    public int getThumbnailHeight() {
        return thumbnailView.getHeight();
    }

    public int getThumbnailWidth() {
        return thumbnailView.getWidth();
    }

    @Override
	protected void onBindView(View view) {
		super.onBindView(view);
		ViewGroup widgetFrame = (ViewGroup) view.findViewById(android.R.id.widget_frame);
		// A view can have only one parent, so the thumbnail is detached from a previously bound
		// row before it is added to this one; adding it while it is still attached would throw
		// IllegalStateException.
		ViewParent parent = thumbnailView.getParent();
		if (parent != null) {
			ViewGroup viewGroup = (ViewGroup) parent;
			viewGroup.removeView(thumbnailView);
		}
		widgetFrame.addView(thumbnailView, new ViewGroup.LayoutParams(thumbnailWidth,
				thumbnailHeight));
		widgetFrame.setVisibility(View.VISIBLE);
	}

	public void setThumbnailBackground(Drawable background) {
	    thumbnailView.setBackgroundDrawable(background);
	}

    public void setThumbnailBitmap(Bitmap bitmap) {
		thumbnailView.setImageBitmap(bitmap);
	}

	/**
	 * If the thumbnail is not attached yet, the new size is only stored and applied as layout
	 * params at the next onBindView. If it is attached, its existing params are changed and a
	 * layout is requested.
	 */
	public void setThumbnailDimensions(int width, int height) {
		this.thumbnailWidth = width;
		this.thumbnailHeight = height;
		if (thumbnailView.getParent() != null) {
			ViewGroup.LayoutParams thumbnailLayoutParams = thumbnailView.getLayoutParams();
			thumbnailLayoutParams.width = thumbnailWidth;
			thumbnailLayoutParams.height = thumbnailHeight;
			thumbnailView.requestLayout();
		}
	}

	public void setThumbnailDrawable(Drawable drawable) {
	    Log.d("IconListPreference", "setThumbnailDrawable bitmapNull=" + (drawable == null) );
		thumbnailView.setImageDrawable(drawable);
	}

	public void setThumbnailScaleType(ImageView.ScaleType scaleType) {
		thumbnailView.setScaleType(scaleType);
	}

	public void setThumbnailUri(Uri uri) {
	    thumbnailView.setImageURI(uri);
	}
}
