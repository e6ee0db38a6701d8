package com.aldador.tilepro;

import android.content.ContentValues;
import android.graphics.Bitmap;

/**
 * Item with a title color, an image type and an image
 */
public class ImageTile extends ContentItem {
    int titleColor;
    int imageType;
    Bitmap image;
    boolean enabled;

    /**
     * Writes the item, including its image, to the given {@link ContentValues} object.
     *
     * @param values The ContentValues object to which the representation should be added
     */
    @Override
    void saveToValues(ContentValues values) {
        // Always includes the image; callers that want to skip the bitmap call writeValues with
        // false.
        writeValues(values, true);
    }

    /**
     * Writes item values to ContentValues with optional image
     *
     * @param values The ContentValues object to which the representation should be added
     * @param withImage Whether to include the image bitmap
     */
    final void writeValues(ContentValues values, boolean withImage) {
        // Base fields are written first; a later put with the same key replaces the earlier value.
        super.saveToValues(values);
        values.put("titleColor", titleColor);
        values.put("imageType", imageType);
        // Without the image the "image" key is not written at all, rather than set to null.
        if (withImage) {
            ContentItem.putBitmap(values, "image", image);
        }
    }
}
