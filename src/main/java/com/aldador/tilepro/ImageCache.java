package com.aldador.tilepro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Loads images from content URIs and scales them to the size of the
 * desired view.
 */
public final class ImageCache {

    /** map of cached images, keyed with URI, scaled size of image */
    private final HashMap cache = new HashMap(40);

    /** The current context */
    private final LauncherApplication context;

    /** The default placeholder loading image */
    private final Bitmap placeholder;

    public ImageCache(LauncherApplication context) {
	Log.d("ImageCache", "Creating new ImageCache");
	this.context = context;
	// Decoded once. It stands in for images that cannot be opened or read.
	this.placeholder = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.progress_small_traditional);
    }

    /**
     * Decodes the image at the URI, subsampled towards the required size.
     * Returns target if the image bounds or pixels cannot be read.
     */
    public static Bitmap decodeScaled(Context context, Uri uri, int requiredWidth,
	    int requiredHeight, Bitmap target) throws IOException {

	// The stream is opened twice, once for the bounds and once for the pixels, because the first
	// decode consumes it.
	InputStream is = context.getContentResolver().openInputStream(uri);
        
	BitmapFactory.Options opts = new BitmapFactory.Options();
	// Reads only the width and height, allocating no pixels.
	opts.inJustDecodeBounds = true;  
	opts.inDither = true;
	opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
	BitmapFactory.decodeStream(is, null, opts);
		
	is.close();
        
	if (opts.outWidth != -1 && opts.outHeight != -1) {
	    // For a 4000x3000 image and a 1000x1000 request, the samples are 4 and 3, and the smaller,
	    // 3, is used, so neither side drops below the request. The floor and max(…, 1) keep small
	    // images at sample size 1.
	    final int widthSample = (int)Math.floor((float)opts.outWidth / requiredWidth);
	    final int heightSample = (int)Math.floor((float)opts.outHeight / requiredHeight);
	    opts = new BitmapFactory.Options();
	    opts.inSampleSize = Math.max(Math.min(widthSample, heightSample), 1);
	    opts.inDither = true;
	    opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
	    opts.inPreferQualityOverSpeed = true; 
	    // No density scaling, so the size depends only on inSampleSize.
	    opts.inScaled = false;

	    is = context.getContentResolver().openInputStream(uri);
	    Bitmap decoded = BitmapFactory.decodeStream(is, null, opts);
	    is.close();	
	    if (decoded != null) {
		target = decoded;
	    }
	}
        
	// When the bounds (-1) or the pixels are unreadable, target comes back unchanged.
	return target;
    }

    /**
     * Looks a bitmap up in the cache, or else decodes it, at no more than
     * half the screen size, falling back to the placeholder on errors. Use
     * getBitmap() for getting back a scaled image. 
     * @param uri the image URI
     * @return the bitmap
     */
    private Bitmap loadBitmap(Uri uri) {
	// Width and height 0 form the size-independent key for the unscaled image.
	CacheKey key = new CacheKey(uri, 0, 0);
	Bitmap bitmap = (Bitmap)cache.get(key);        
	if (bitmap == null) {
	    try {
		// half the larger screen dimension
		int scaleSize = Math.max(TileLayoutConfig.screenHeight, TileLayoutConfig.screenWidth)/2;
		bitmap = ImageCache.decodeScaled(context, key.uri, scaleSize,
			scaleSize, placeholder);		
	    } catch (FileNotFoundException e) {
		Log.d("ImageCache", "FileNotFoundException " + uri);
		bitmap = placeholder;
	    } catch (IOException e) {
		Log.d("ImageCache", "IOException " + uri);
		bitmap = placeholder;
	    } 
	}

	return bitmap;
    }

    /**
     * Gets the bitmap resource.
     * 
     * @param uri
     *            The image URI
     * @param width
     *            scaled to width
     * @param height
     *            scaled to height
     * @return the scaled bitmap
     */
    public final Bitmap getBitmap(Uri uri, int width, int height) {
	CacheKey key = new CacheKey(uri, width, height);
	// check if the icon is already cached, if not load the original image
	synchronized (cache) {
	    Bitmap originalBitmap = loadBitmap(key.uri);

	    // A new scaled bitmap is created on every call. filter=false means no bilinear smoothing.
	    return Bitmap.createScaledBitmap(originalBitmap, key.width, key.height, false);
	}
    }
    
    /**
     * Evict an already cached Bitmap, so that it can be reloaded on demand
     * @param uri the image URI
     */
    public final void evict(Uri uri) {
	    // Uses the same lock as getBitmap.
	    synchronized(cache) {
    	    	cache.remove(new CacheKey(uri, 0, 0));
    	    }
    }    
}
