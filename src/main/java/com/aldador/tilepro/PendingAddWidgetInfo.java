/*
 * Ties a drag item to a widget provider and gives it the widget item type at construction.
 * boundWidget stays null unless a caller sets it.
 */
package com.aldador.tilepro;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;

/**
 * A widget being dragged onto a screen: its provider and, when it was bound before the drop, its
 * view.
 */
public final class PendingAddWidgetInfo extends PendingAddItemInfo {
    public AppWidgetHostView boundWidget;
    public AppWidgetProviderInfo providerInfo;

    public PendingAddWidgetInfo(AppWidgetProviderInfo providerInfo) {
        this.providerInfo = providerInfo;
        itemType = ITEM_TYPE_APPWIDGET;
    }
}
