/*
 * Adds placement fields to ImageTile and writes them, after the base class's own columns, into the
 * ContentValues of the item's row.
 */
package com.aldador.tilepro;

import android.content.ContentValues;

/**
 * An item placed in a container (the desktop, a folder or the app list) at a cell with a span.
 */
public class ItemInfo extends ImageTile {
    /** -100 for the desktop, -1 for the app list, a folder's id for its items. */
    public long container = -1;
    /**
     * Cells default to -1, spans to a single cell.
     */
    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;
    /**
     * The minimum spans are not among the values saveToValues writes.
     */
    public int minSpanX = 1;
    public int minSpanY = 1;
    public CharSequence title;
    /** Set when the item moved and its row still has to be written. */
    public boolean dirty;

    @Override
    void saveToValues(ContentValues values) {
        super.saveToValues(values);
        values.put("container", container);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", spanX);
        values.put("spanY", spanY);
        // A missing title is stored as a null column rather than as text.
        values.put("title", title == null ? null : title.toString());
    }
}
