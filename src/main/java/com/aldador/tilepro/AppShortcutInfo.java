/*
 * An item that starts an intent and carries an icon bitmap. A shortcut always stores its icon,
 * while an application's icon is reloaded from the icon cache unless customIcon is set.
 */
package com.aldador.tilepro;

import android.content.ContentValues;
import android.graphics.Bitmap;

/**
 * A tile that starts an application or a shortcut's intent, with its icon.
 */
public class AppShortcutInfo extends AppItemInfo {
    public Bitmap icon;
    /** The icon came from the settings' defaults (TileDefaults), so an application keeps it too. */
    boolean customIcon;

    public AppShortcutInfo() {
        // The default type is shortcut; the constructor from an AppInfo overrides it.
        itemType = ITEM_TYPE_SHORTCUT;
    }

    /** A tile for an app of the app list: it launches the app's main activity. */
    public AppShortcutInfo(AppInfo app) {
        // Only the title, the icon and a new launch intent are taken from the app.
        itemType = ITEM_TYPE_APPLICATION;
        title = app.title;
        icon = app.iconBitmap;
        intent = app.getLaunchIntent();
    }

    /**
     * A shortcut keeps the icon it was given, and an application a custom one; an application's
     * own comes from the icon cache.
     */
    @Override
    void saveToValues(ContentValues values) {
        super.saveToValues(values);
        // Any other item leaves the icon column out of the values it writes.
        if (itemType == ITEM_TYPE_SHORTCUT || customIcon) {
            putBitmap(values, "icon", icon);
        }
    }

    /** Reloads the icon of the intent's activity, unless the tile has a custom one. */
    public void updateIcon(IconCache iconCache) {
        if (!customIcon) {
            icon = iconCache.getIconForIntent(intent);
        }
    }
}
