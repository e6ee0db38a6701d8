package com.aldador.tilepro;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

/** Test helper: stores tiles, starts the launcher, and drags a tile with the finger. */
final class Drags {
    private Drags() {
    }

    /** Marks the first start as done and stores an app tile at the cell of the screen. */
    static AppShortcutInfo store(String title, int screen, int cellX, int cellY) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(LauncherApplication.getSharedPreferencesName(), 0).edit()
                .putInt("user_scroll_direction", 1).putBoolean("user_first_time_icons_newer", false).commit();
        AppShortcutInfo info = new AppShortcutInfo();
        info.itemType = 0;
        info.title = title;
        info.intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName("com.example", title));
        info.spanX = 1;
        info.spanY = 1;
        LauncherModel.addOrMoveItemInDatabase(context, info, -100, screen, cellX, cellY);
        return info;
    }

    static ActivityController<Launcher> start() {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    static ActivityController<Launcher> restart(ActivityController<Launcher> controller) {
        controller.pause().stop().destroy();
        return start();
    }

    static View tile(Launcher launcher, int screen, int cellX, int cellY) {
        return launcher.workspace.getCellLayout(screen).getChildAt(cellX, cellY);
    }

    /** The centre of the cell of the screen, in the drag layer. */
    static int[] center(Launcher launcher, int screen, int cellX, int cellY) {
        CellLayout layout = launcher.workspace.getCellLayout(screen);
        Rect rect = new Rect();
        layout.cellToRect(cellX, cellY, 1, 1, rect);
        int[] point = {rect.centerX(), rect.centerY()};
        launcher.dragLayer.getDescendantCoordRelativeToSelf(layout, point);
        return point;
    }

    /** Puts a finger on the tile and long-presses it twice: the second press starts the drag. */
    static void pickUp(Launcher launcher, View tile, int[] at) {
        touch(launcher, MotionEvent.ACTION_DOWN, at);
        tile.performLongClick();
        tile.performLongClick();
    }

    static void touch(Launcher launcher, int action, int[] at) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0], at[1], 0);
        launcher.dragLayer.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Moves the finger there and rests it for the time. */
    static void moveAndRest(Launcher launcher, int[] to, long ms) {
        touch(launcher, MotionEvent.ACTION_MOVE, to);
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        frame(launcher);
    }

    /** Draws the window, as a frame would: Robolectric draws none, and scrolls advance as views draw. */
    static void frame(Launcher launcher) {
        launcher.getWindow().getDecorView().draw(new Canvas());
    }

    static void release(Launcher launcher, int[] at) {
        touch(launcher, MotionEvent.ACTION_UP, at);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
