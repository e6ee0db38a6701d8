/*
 * Test helpers that store tiles, read back stored places and the views found at cells, and play a
 * finger on the launcher by injecting touch events. Points are kept in drag-layer coordinates and
 * shifted by the layer's screen origin when sent, so each touch reaches whichever window is on
 * top. downTime is shared state: an ACTION_DOWN sets it and later moves and ups reuse it, so a
 * gesture must begin with a down or longPress.
 */
package com.aldador.tilepro;

import android.content.ComponentName;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUiAutomation;

/** Test support: tiles stored and found by cell, and a finger that drags one through the drag layer. */
public final class Drags {
    private Drags() {
    }

    static void store(String title, int screen, int cellX, int cellY) {
        // The title doubles as the class name under package com.example, so each stored title
        // gives a distinct component.
        HomeScreenJobTest.storeTile(new ComponentName("com.example", title), title, screen, cellX, cellY);
    }

    /** The stored places by title, as "screen cellX cellY". */
    static HashMap<String, String> stored() {
        HashMap<String, String> places = new HashMap<String, String>();
        for (ItemInfo item : LauncherModel.loadItems(RuntimeEnvironment.getApplication())) {
            // The map is keyed by title, so of two items with the same title only the last is
            // kept.
            places.put(item.title.toString(), item.screen + " " + item.cellX + " " + item.cellY);
        }
        return places;
    }

    static View tile(Launcher launcher, int screen, int cellX, int cellY) {
        return launcher.workspace.getCellLayout(screen).getChildAt(cellX, cellY);
    }

    /** The centre of the cell of the screen, in the drag layer. */
    static int[] center(Launcher launcher, int screen, int cellX, int cellY) {
        CellLayout layout = launcher.workspace.getCellLayout(screen);
        Rect rect = new Rect();
        // cellToRect gives layout coordinates, and the next call converts the centre in place to
        // drag-layer coordinates.
        layout.cellToRect(cellX, cellY, 1, 1, rect);
        int[] point = {rect.centerX(), rect.centerY()};
        launcher.dragLayer.getDescendantCoordRelativeToSelf(layout, point);
        return point;
    }

    /** Long-presses the tile's cell twice, lifting the finger between: the second press drags. */
    static void pickUp(Launcher launcher, int screen, int cellX, int cellY) {
        int[] at = center(launcher, screen, cellX, cellY);
        longPress(launcher, at);
        touch(launcher, MotionEvent.ACTION_UP, at);
        // Idling after the lift lets its handling finish before the second press starts.
        ShadowLooper.idleMainLooper();
        longPress(launcher, at);
    }

    /** Puts a finger down there and holds it past the long press time. */
    static void longPress(Launcher launcher, int[] at) {
        touch(launcher, MotionEvent.ACTION_DOWN, at);
        // Idling 100 ms past the long-press timeout lets the pending long-press check run.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
    }

    /** A touch at the point of the drag layer, sent to the top window that takes it, as the window system does. */
    static void touch(Launcher launcher, int action, int[] at) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            // Only a down starts a new gesture time. Moves and ups reuse it, since one gesture
            // shares its down time.
            downTime = now;
        }
        int[] origin = new int[2];
        launcher.dragLayer.getLocationOnScreen(origin);
        // The drag-layer point plus the layer's screen origin gives the screen point that is
        // dispatched.
        MotionEvent event = MotionEvent.obtain(downTime, now, action, at[0] + origin[0], at[1] + origin[1], 0);
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        ShadowUiAutomation.injectInputEvent(event);
        event.recycle();
    }

    private static long downTime;

    /** Taps the centre of the view (in any window: a popup's entry, a dialog's button) through the window system. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        // The down and the up share one timestamp with no idle between them, so no long press can
        // fire.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action,
                    at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
            event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
            ShadowUiAutomation.injectInputEvent(event);
            event.recycle();
        }
        ShadowLooper.idleMainLooper();
    }

    /** Moves the finger there and rests it for the time. */
    static void moveAndRest(Launcher launcher, int[] to, long ms) {
        touch(launcher, MotionEvent.ACTION_MOVE, to);
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        // Robolectric draws no frames, and the screens' paging advances as they draw.
        launcher.getWindow().getDecorView().draw(new Canvas());
    }

    /** Rests the finger at the far edge, where the screens page to the next one. */
    static void restAtNextEdge(Launcher launcher, int[] from) {
        // Two pixels in from the right edge at the same height, rested a full second so the paging
        // can trigger.
        moveAndRest(launcher, new int[]{launcher.dragLayer.getWidth() - 2, from[1]}, 1000);
    }

    static void release(Launcher launcher, int[] at) {
        touch(launcher, MotionEvent.ACTION_UP, at);
        // A second of idling lets the drop's delayed work finish before the asserts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
