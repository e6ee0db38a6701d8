/*
 * Holds the columns every stored item shares. saveToValues writes its type and screen into a
 * ContentValues row. putBitmap encodes an image for a blob column.
 */
package com.aldador.tilepro;

import android.content.ContentValues;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Root of the items the launcher stores: a row of LauncherModel's database, with its id, type and
 * screen.
 */
public class ContentItem {
    /** Item types, as stored in the itemType column. */
    static final int ITEM_TYPE_APPLICATION = 0;
    static final int ITEM_TYPE_SHORTCUT = 1;
    static final int ITEM_TYPE_FOLDER = 2;
    static final int ITEM_TYPE_APPWIDGET = 4;

    /** The row id, or -1 while the item is not stored. */
    public long id = -1;
    public int itemType;
    public int screen = -1;

    /**
     * Writes the item's columns.
     *
     * @param values The ContentValues object to which the representation should be added
     */
    void saveToValues(ContentValues values) {
        values.put("itemType", itemType);
        values.put("screen", screen);
    }

    /**
     * Stores a bitmap as PNG bytes under the key; a null bitmap clears the column.
     */
    public static void putBitmap(ContentValues values, String key, Bitmap bitmap) {
        if (bitmap == null) {
            values.putNull(key);
            return;
        }
        // The size is only the buffer's starting capacity, one ARGB pixel per four bytes; for
        // example, 48 by 48 gives 9216. The stream grows if the PNG is larger.
        ByteArrayOutputStream out = new ByteArrayOutputStream(bitmap.getWidth() * bitmap.getHeight() * 4);
        // PNG is lossless, so the quality argument of 100 has no effect on the result.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        values.put(key, out.toByteArray());
    }
}
