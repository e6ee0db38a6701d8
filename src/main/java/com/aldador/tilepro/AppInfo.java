/*
 * An app-list entry built from a component name. It marks itself as an application item and makes
 * the launch intent used when the entry is tapped or turned into a tile.
 */
package com.aldador.tilepro;

import android.content.ComponentName;
import android.content.Intent;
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

    /** An intent that starts the application's main activity. */
    Intent getLaunchIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(componentName);
        // NEW_TASK starts the app in its own task rather than the caller's, and
        // RESET_TASK_IF_NEEDED resets a task that is already running, as a launch from the home
        // screen does.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }
}
