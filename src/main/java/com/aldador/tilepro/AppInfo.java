package com.aldador.tilepro;

import android.content.ComponentName;
import android.graphics.Bitmap;

/**
 * An application of the app list (container -1): its main activity, label and icon.
 */
public class AppInfo extends ItemInfo {
    public ComponentName componentName;
    public Bitmap iconBitmap;

    public AppInfo(ComponentName componentName) {
        this.componentName = componentName;
        this.itemType = ITEM_TYPE_APPLICATION;
        this.container = -1;
    }
}
