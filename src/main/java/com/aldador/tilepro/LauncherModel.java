package com.aldador.tilepro;

import android.app.*;
import android.appwidget.*;
import android.content.*;
import android.content.pm.*;
import android.content.res.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.net.Uri;
import android.os.*;
import android.preference.PreferenceFragment;
import android.preference.Preference;
import android.preference.TwoStatePreference;
import android.util.*;
import android.view.*;
import android.view.animation.*;
import android.animation.*;
import android.widget.*;
import java.util.*;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/** Skeleton of LauncherModel: real work comes with issue 3. */
public class LauncherModel {
    public long currentFolderId;
    public static void addOrMoveItemInDatabase(Context p0, ItemInfo p1, long p2, int p3, int p4, int p5) {
        throw new UnsupportedOperationException("issue 3");
    }
    public static void deleteFolderFromDatabase(Context p0, FolderInfo p1) {
        throw new UnsupportedOperationException("issue 3");
    }
    public static void deleteItemFromDatabase(Context p0, ContentItem p1) {
        throw new UnsupportedOperationException("issue 3");
    }
    public static int getCellCount() {
        throw new UnsupportedOperationException("issue 3");
    }
    public static int getCellCountX() {
        throw new UnsupportedOperationException("issue 3");
    }
    public static int getCellCountY() {
        throw new UnsupportedOperationException("issue 3");
    }
    public static int getCellLayoutChildId(long p0, int p1, int p2, int p3) {
        throw new UnsupportedOperationException("issue 3");
    }
    public static void moveItemInDatabase(Context p0, ItemInfo p1, long p2, int p3, int p4, int p5) {
        throw new UnsupportedOperationException("issue 3");
    }
    public static void updateItemInDatabase(Context p0, ItemInfo p1, int p2, int p3, int p4, int p5, int p6) {
        throw new UnsupportedOperationException("issue 3");
    }
    public static void updateWorkspaceLayoutCells(int p0, int p1) {
        throw new UnsupportedOperationException("issue 3");
    }

    // ---- icon store ----

    /** The icon cache is kept as one PNG file per icon, named after the icon's name. */
    private static File iconFile(Context context, String name) {
        return new File(context.getDir("icons", Context.MODE_PRIVATE), Uri.encode(name) + ".png");
    }

    /** Deletes every stored icon. */
    public static void clearIconCache(Context context) {
        File[] files = context.getDir("icons", Context.MODE_PRIVATE).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** The stored icon of an activity, or null when the cache holds none. */
    public static Bitmap findActivityIcon(Context context, ActivityInfo info) {
        return loadThemeBitmap(context, IconCacheBuilder.joinPackagePath(info.packageName, info.name));
    }

    /** The component a resolved activity is known by. */
    public static ComponentName getComponentName(ResolveInfo info) {
        return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }

    /** The stored icon of that name (a layer such as IconBack, or "package/class"), or null. */
    public static Bitmap loadThemeBitmap(Context context, String name) {
        try (FileInputStream in = new FileInputStream(iconFile(context, name))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Called when an IconCache has read its layers from the store. Each read opens and closes its
     * own file, so nothing is left to release.
     */
    public static void onIconCacheLoaded() {
    }

    /** Stores the icons, each under its name, over any stored under the same names. */
    public static void saveIconCache(Context context, iconcache.NamedIcon[] icons) {
        for (iconcache.NamedIcon icon : icons) {
            try (FileOutputStream out = new FileOutputStream(iconFile(context, icon.name))) {
                icon.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                Log.e("LauncherModel", "Could not save icon " + icon.name, e);
            }
        }
    }
}
