/*
 * One cached component's icon bitmap and label, filled by IconCache.
 */
package com.aldador.tilepro;

import android.graphics.Bitmap;

public final class IconCacheEntry {
    public Bitmap icon;
    public String label;
}
