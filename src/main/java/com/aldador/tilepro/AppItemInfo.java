/*
 * Adds an intent to ItemInfo and saves it, in URI form, with the item's other values.
 */
package com.aldador.tilepro;

import android.content.ContentValues;
import android.content.Intent;

/**
 * An item that starts an intent when tapped: an application or a shortcut.
 */
public class AppItemInfo extends ItemInfo {
    public Intent intent;

    @Override
    void saveToValues(ContentValues values) {
        super.saveToValues(values);
        // A missing intent is stored as a null column rather than left out.
        values.put("intent", intent == null ? null : intent.toUri(0));
    }
}
