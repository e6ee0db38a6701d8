/*
 * Adds the bound widget id to the common item record, so the id is saved and read with the rest of
 * the row.
 */
package com.aldador.tilepro;

import android.appwidget.AppWidgetHostView;
import android.content.ContentValues;

/**
 * A widget placed on a screen: its bound widget id and, once shown, its host view.
 */
public class LauncherAppWidgetInfo extends ItemInfo {
    /**
     * Stays -1 until a widget id is bound; the table column defaults to the same value.
     */
    public int appWidgetId = -1;
    public AppWidgetHostView hostView;

    public LauncherAppWidgetInfo() {
        itemType = ITEM_TYPE_APPWIDGET;
    }

    @Override
    void saveToValues(ContentValues values) {
        super.saveToValues(values);
        values.put("appWidgetId", appWidgetId);
    }
}
