/*
 * Drives the started launcher through whole folder journeys. Items are dragged from the app list
 * onto a home-screen cell, and a folder is opened from its icon. An item is launched from it, the
 * folder is closed by a tap and by the screen turning off, and it is reloaded after a fresh start.
 * Each step acts, then idles the main looper so posted work has run before the asserts. open and
 * assertClosed work as a pair: the icon hides while its folder is up and must be visible again
 * once it closes.
 */
package com.aldador.tilepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** J3: folders made, filled, opened, closed and restored in the started launcher. */
@RunWith(RobolectricTestRunner.class)
public class FolderJobTest {
    private static final ComponentName A = new ComponentName("com.example.a", "com.example.a.Main");
    private static final ComponentName B = new ComponentName("com.example.b", "com.example.b.Main");
    private static final ComponentName C = new ComponentName("com.example.c", "com.example.c.Main");

    private static AppShortcutInfo tile(ComponentName component, String title) {
        AppInfo app = new AppInfo(component);
        app.title = title;
        return new AppShortcutInfo(app);
    }

    /**
     * setup() creates, starts and resumes the activity; idling the looper then runs the work it
     * posted, so the workspace is filled before callers read it.
     */
    private static Launcher start(ActivityController<Launcher> controller) {
        controller.setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Taps the folder's icon and returns the folder that opened in the drag layer. */
    /** Drags the app list's row at the position onto the cell of screen 0 and rests there. */
    private static void dragFromList(Launcher launcher, int position, int cellX, int cellY) {
        launcher.showAppDrawer(false);
        launcher.getWindow().getDecorView().draw(new Canvas());
        AppsView list = launcher.appsView;
        View row = list.getChildAt(position);
        // The row's centre in its own coordinates, turned into drag-layer coordinates by the next
        // call so the touches land on the row.
        int[] at = {row.getWidth() / 2, row.getHeight() / 2};
        launcher.dragLayer.getDescendantCoordRelativeToSelf(row, at);
        // The finger goes down first, as a real one would, and then the long-click listener is
        // called directly with the position as both position and id.
        Drags.touch(launcher, MotionEvent.ACTION_DOWN, at);
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
        // The screens slide in; then the finger moves onto the cell and rests there.
        Drags.moveAndRest(launcher, at, 500);
        Drags.moveAndRest(launcher, Drags.center(launcher, 0, cellX, cellY), 0);
        Drags.moveAndRest(launcher, Drags.center(launcher, 0, cellX, cellY), 200);
        Drags.release(launcher, Drags.center(launcher, 0, cellX, cellY));
    }

    private static Folder open(Launcher launcher, View icon) {
        icon.performClick();
        // The open folder must be the drag layer's top-most child, which is its last one.
        assertSame(launcher.openFolder, launcher.getDragLayer().getChildAt(launcher.getDragLayer().getChildCount() - 1));
        assertEquals(View.INVISIBLE, icon.getVisibility());
        return launcher.openFolder;
    }

    private static void assertClosed(Launcher launcher, Folder folder, View icon) {
        // Advancing the looper 500 ms lets delayed closing work finish before the four checks,
        // which must all hold.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNull(launcher.openFolder);
        assertNull(folder.getParent());
        assertFalse(folder.getInfo().opened);
        assertEquals(View.VISIBLE, icon.getVisibility());
    }

    /**
     * The folder's first child is its grid; the children's texts are joined with single spaces and
     * the trailing one trimmed, so three items read e.g. "Alpha Beta Gamma".
     */
    private static String titles(Folder folder) {
        ViewGroup grid = (ViewGroup) folder.getChildAt(0);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.append(((TextView) grid.getChildAt(i)).getText()).append(' ');
        }
        return titles.toString().trim();
    }

    @Test
    public void dropsMakeAndFillAFolderThatOpensLaunchesClosesAndComesBack() {
        HomeScreenJobTest.installApp(A, "Alpha");
        HomeScreenJobTest.installApp(B, "Beta");
        HomeScreenJobTest.installApp(C, "Gamma");
        HomeScreenJobTest.finishFirstStart();
        // A is stored on screen 0 at cell (1,1) before the launcher starts, so it is loaded from
        // the database.
        HomeScreenJobTest.storeTile(A, "Alpha", 0, 1, 1);
        Launcher launcher = start(Robolectric.buildActivity(Launcher.class));
        CellLayout layout = launcher.getWorkspace().getCellLayout(0);

        // B dragged from the app list and rested on A makes a folder on A's cell.
        dragFromList(launcher, 1, 1, 1);
        // After the first drop the cell holds a FolderIcon in place of A's tile; the cast fails
        // otherwise.
        FolderIcon icon = (FolderIcon) layout.getChildAt(1, 1);
        // C dragged onto the folder goes into it.
        dragFromList(launcher, 2, 1, 1);
        // The second drop must add to the same folder, not replace its icon.
        assertSame(icon, layout.getChildAt(1, 1));

        Folder folder = open(launcher, icon);
        assertEquals("Alpha Beta Gamma", titles(folder));
        ((ViewGroup) folder.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(B, shadowOf(launcher).getNextStartedActivity().getComponent());

        folder.performClick();
        assertClosed(launcher, folder, icon);

        folder = open(launcher, icon);
        launcher.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertClosed(launcher, folder, icon);

        // A launcher built from scratch must read the folder, titled "Folder", and its three items
        // back from storage.
        launcher = start(Robolectric.buildActivity(Launcher.class));
        icon = (FolderIcon) launcher.getWorkspace().getCellLayout(0).getChildAt(1, 1);
        assertEquals("Folder", icon.getText().toString());
        assertEquals("Alpha Beta Gamma", titles(open(launcher, icon)));
    }

    @Test
    public void onlyAppsAndShortcutsGoIntoAFolder() {
        HomeScreenJobTest.finishFirstStart();
        // A bare icon for an empty FolderInfo is enough to ask acceptDrop about each kind of item.
        FolderIcon icon = FolderIcon.fromInfo(start(Robolectric.buildActivity(Launcher.class)), null, new FolderInfo(), null);
        assertTrue(icon.acceptDrop(new AppInfo(A)));
        assertTrue(icon.acceptDrop(new AppShortcutInfo()));
        assertFalse(icon.acceptDrop(new FolderInfo()));
        assertFalse(icon.acceptDrop(new LauncherAppWidgetInfo()));
    }
}
