/*
 * Helpers shared by the launcher tests. storeApp installs a package through Robolectric's package
 * manager shadow and stores its tile through HomeScreenJobTest. start marks the first start
 * finished, then builds and resumes the launcher; tile reads a cell of screen 0, and popup opens a
 * tile's long-press popup. Tiles must be stored before start so that the launcher loads them.
 */
package com.aldador.tilepro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Test support: app tiles stored the launcher's way, the launcher started, a tile's popup. */
final class Tiles {
    private Tiles() {
    }

    /** Installs the app (with the flags) and stores a 1x1 tile for it on screen 0. */
    static AppShortcutInfo storeApp(String pkg, int flags, int cellX, int cellY) {
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        HomeScreenJobTest.installApp(component, pkg);
        // The flags are OR-ed into the installed package's application flags, so 0 leaves them
        // unchanged.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg)
                .applicationInfo.flags |= flags;
        return HomeScreenJobTest.storeTile(component, pkg, 0, cellX, cellY);
    }

    /** Starts the launcher past the first start, its window in touch mode as after a touch. */
    static ActivityController<Launcher> start() {
        HomeScreenJobTest.finishFirstStart();
        // Set before the activity is built so that its window starts in touch mode.
        new Instrumentation().setInTouchMode(true);
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        // Runs the work posted during setup before the caller looks at cells.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    static View tile(Launcher launcher, int cellX, int cellY) {
        // Returns the view covering that cell, or null when the cell is empty; a widget spanning
        // several cells is returned for each of them.
        return launcher.getWorkspace().getCellLayout(0).getChildAt(cellX, cellY);
    }

    /** Long-presses the tile with a finger and returns the popup's entries (edit, delete, uninstall). */
    static ViewGroup popup(Launcher launcher, int cellX, int cellY) {
        int[] at = Drags.center(launcher, 0, cellX, cellY);
        Drags.longPress(launcher, at);
        // Lifting the finger ends the long press and leaves the popup showing.
        Drags.touch(launcher, android.view.MotionEvent.ACTION_UP, at);
        ShadowLooper.idleMainLooper();
        return (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}
