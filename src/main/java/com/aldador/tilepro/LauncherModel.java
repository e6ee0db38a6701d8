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

    public static void clearIconCache(Context p0) {
        throw new UnsupportedOperationException("issue 3");
    }
    public static Bitmap findActivityIcon(Context p0, ActivityInfo p1) {
        throw new UnsupportedOperationException("issue 3");
    }
    public static ComponentName getComponentName(ResolveInfo p0) {
        throw new UnsupportedOperationException("issue 3");
    }
    public static Bitmap loadThemeBitmap(Context p0, String p1) {
        throw new UnsupportedOperationException("issue 3");
    }
    public static void onIconCacheLoaded() {
        throw new UnsupportedOperationException("issue 3");
    }
    public static void saveIconCache(Context p0, iconcache.NamedIcon[] p1) {
        throw new UnsupportedOperationException("issue 3");
    }
}
