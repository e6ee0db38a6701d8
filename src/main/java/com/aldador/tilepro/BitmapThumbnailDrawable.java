/*
 * A BitmapDrawable built with the system Resources, so its density comes from the system display
 * metrics rather than from any app resources.
 */
package com.aldador.tilepro;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap drawn at its own pixel size: it is taken to have the screen's density, so it is not
 * scaled.
 */
public class BitmapThumbnailDrawable extends BitmapDrawable {
    public BitmapThumbnailDrawable(Bitmap bitmap) {
        super(Resources.getSystem(), bitmap);
    }
}
