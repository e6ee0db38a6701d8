package com.aldador.tilepro;

import android.net.Uri;

/**
 * Key for a cached bitmap: the image URI and the width and height to scale
 * the bitmap to.
 */
final class CacheKey {
    Uri uri;

    int width;

    int height;

    public CacheKey(Uri uri, int w, int h) {
	this.uri = uri;
	this.width = w;
	this.height = h;
    }

    /**
     * Keys are equal when the URIs are equal, two null URIs included, and both sizes match.
     */
    @Override
    public final boolean equals(Object obj) {
	if (this == obj) {
	    return true;
	}
	if (obj == null || getClass() != obj.getClass()) {
	    return false;
	}
	final CacheKey other = (CacheKey)obj;
	if (uri == null) {
	    if (other.uri != null) {
		return false;
	    }
	} else if (!uri.equals(other.uri)) {
	    return false;
	}
	return (width == other.width && height == other.height);
    }

    @Override
    public final int hashCode() {
	// Equal keys give equal sums, as equals requires; a null URI counts 0. 100x200 and 200x100
	// collide, which the hash contract allows.
	return (uri == null ? 0 : uri.hashCode()) + width + height;
    }
}
