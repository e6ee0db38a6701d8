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

/** Skeleton of Launcher: real work comes with issue 3. */
public class Launcher extends android.app.Activity {
    public Intent appIntent;
    public AppsView appsView;
    public DragLayer dragLayer;
    public Folder folderView;
    public boolean menuOpen;
    public LauncherMode mode;
    public LauncherModel model;
    public Folder openFolder;
    public Runnable pendingRunnable;
    public SharedPreferences preferences;
    public boolean restoring;
    public LauncherMode targetMode;
    public boolean userPresent;
    public Workspace workspace;
    public FolderIcon addFolder(CellLayout p0, long p1, int p2, int p3, int p4) {
        throw new UnsupportedOperationException("issue 3");
    }
    public void addShortcutToWorkspace(Intent p0, int p1, int p2, int p3) {
        throw new UnsupportedOperationException("issue 3");
    }
    public void bindAppWidget(LauncherAppWidgetInfo p0) {
        throw new UnsupportedOperationException("issue 3");
    }
    public void closeAllPanels() {
        throw new UnsupportedOperationException("issue 3");
    }
    public View createShortcut(CellLayout p0, AppShortcutInfo p1) {
        throw new UnsupportedOperationException("issue 3");
    }
    public static void finishIconBuild() {
        throw new UnsupportedOperationException("issue 3");
    }
    public LauncherAppWidgetHost getAppWidgetHost() {
        throw new UnsupportedOperationException("issue 3");
    }
    public DragLayer getDragLayer() {
        throw new UnsupportedOperationException("issue 3");
    }
    public int getWallpaperScrollMode() {
        throw new UnsupportedOperationException("issue 3");
    }
    public Workspace getWorkspace() {
        throw new UnsupportedOperationException("issue 3");
    }
    public boolean isWorkspaceLocked() {
        throw new UnsupportedOperationException("issue 3");
    }
    public void lockScreenOrientation() {
        throw new UnsupportedOperationException("issue 3");
    }
    public void onHomeScreenEntered() {
        throw new UnsupportedOperationException("issue 3");
    }
    public void onHomeScreenLeft() {
        throw new UnsupportedOperationException("issue 3");
    }
    public void onWorkspaceVisibilityChanged(int p0) {
        throw new UnsupportedOperationException("issue 3");
    }
    public void refreshState() {
        throw new UnsupportedOperationException("issue 3");
    }
    public void refreshVisibility() {
        throw new UnsupportedOperationException("issue 3");
    }
    public void reloadAll() {
        throw new UnsupportedOperationException("issue 3");
    }
    public void removeAppWidget(ItemInfo p0) {
        throw new UnsupportedOperationException("issue 3");
    }
    public static void removeFolder(FolderInfo p0) {
        throw new UnsupportedOperationException("issue 3");
    }
    public void resetPendingShortcut() {
        throw new UnsupportedOperationException("issue 3");
    }
    public void saveState() {
        throw new UnsupportedOperationException("issue 3");
    }
    public void showAppDrawer(boolean p0) {
        throw new UnsupportedOperationException("issue 3");
    }
    public void showOutOfSpaceMessage() {
        throw new UnsupportedOperationException("issue 3");
    }
    public void toggleMenu(boolean p0) {
        throw new UnsupportedOperationException("issue 3");
    }
    public void unlockScreenOrientation(boolean p0) {
        throw new UnsupportedOperationException("issue 3");
    }
    public void updateLayoutState() {
        throw new UnsupportedOperationException("issue 3");
    }
}
