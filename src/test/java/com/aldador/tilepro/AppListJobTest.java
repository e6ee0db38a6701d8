/*
 * Robolectric tests that drive the Launcher through its app list and package broadcasts. Apps are
 * installed and tiles stored through the HomeScreenJobTest helpers before each launch. The tests
 * then check the sorted list, launching a row, dragging a row onto a screen, and how removed,
 * replaced and changed packages update tiles, folders and stored items. Each broadcast is followed
 * by idling the main looper, so its queued handling has run before the asserts.
 */
package com.aldador.tilepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** J8: the app list of the installed apps, and the tiles that follow the apps' packages. */
@RunWith(RobolectricTestRunner.class)
public class AppListJobTest {
    /**
     * Each app is in its own package, so a broadcast for one package touches only that app.
     */
    private static final ComponentName ALPHA = new ComponentName("com.example.a", "com.example.a.Main");
    private static final ComponentName BRAVO = new ComponentName("com.example.b", "com.example.b.Main");
    private static final ComponentName CHARLIE = new ComponentName("com.example.c", "com.example.c.Main");

    @Test
    public void listsLaunchesAndFollowsRemovedAndChangedApps() {
        // The apps are installed out of order and in mixed case. The list is expected to sort them
        // ignoring case (alpha before Bravo) and to include the launcher's own entry, Tile Pro.
        HomeScreenJobTest.installApp(CHARLIE, "Charlie");
        HomeScreenJobTest.installApp(ALPHA, "alpha");
        HomeScreenJobTest.installApp(BRAVO, "Bravo");
        HomeScreenJobTest.storeTile(BRAVO, "Bravo", 0, 1, 0);
        Launcher launcher = start();
        AppsView list = launcher.appsView;
        launcher.showAppDrawer(false);
        // Drawing the window once lays out the list's rows, which getChildAt below needs.
        launcher.getWindow().getDecorView().draw(new Canvas());

        assertEquals("[alpha, Bravo, Charlie, Tile Pro]", titles(list).toString());
        TextView first = (TextView) list.getAdapter().getView(0, null, list);
        // Index 0 of the compound drawables is the left one, which must hold the app's icon.
        assertNotNull(first.getCompoundDrawables()[0]);
        list.performItemClick(first, 0, 0);
        // A click on row 0 must start alpha's activity.
        assertEquals(ALPHA, shadowOf(launcher).getNextStartedActivity().getComponent());

        // A long press on Charlie's row drags it to the default screen, where it lands on cell (0, 0).
        View row = list.getChildAt(2);
        // The row's centre in its own coordinates, converted in place to drag-layer coordinates
        // for the injected touches.
        int[] at = {row.getWidth() / 2, row.getHeight() / 2};
        launcher.dragLayer.getDescendantCoordRelativeToSelf(row, at);
        // The finger must be down before the long click is fired by hand, because the moves and
        // the release that follow continue that same touch.
        Drags.touch(launcher, MotionEvent.ACTION_DOWN, at);
        list.getOnItemLongClickListener().onItemLongClick(list, row, 2, 2);
        Drags.moveAndRest(launcher, Drags.center(launcher, 0, 0, 0), 100);
        Drags.release(launcher, Drags.center(launcher, 0, 0, 0));
        assertEquals("Charlie", ((TextView) Drags.tile(launcher, 0, 0, 0)).getText().toString());
        // Stored places are read back by title as "screen cellX cellY".
        assertEquals("0 0 0", Drags.stored().get("Charlie"));

        // The package manager forgets Charlie before the broadcast, so the launcher cannot find it
        // again when it reacts.
        shadowOf(launcher.getPackageManager()).removeActivity(CHARLIE);
        shadowOf(launcher.getPackageManager()).removePackage(CHARLIE.getPackageName());
        launcher.sendBroadcast(packageIntent(Intent.ACTION_PACKAGE_REMOVED, CHARLIE));
        ShadowLooper.idleMainLooper();
        CellLayout screen = launcher.getWorkspace().getCellLayout(0);
        // The removed app's tile leaves both the screen and the database. Only Bravo's stored tile
        // remains, so the count drops from 2 to 1.
        assertNull(screen.getChildAt(0, 0));
        assertEquals(1, LauncherModel.loadItems(launcher).size());
        assertEquals("[alpha, Bravo, Tile Pro]", titles(list).toString());

        // Bravo's label is changed in place, and ACTION_PACKAGE_CHANGED must relabel its tile at
        // (1, 0).
        shadowOf(launcher.getPackageManager()).getInternalMutablePackageInfo(BRAVO.getPackageName())
                .applicationInfo.nonLocalizedLabel = "Beta";
        launcher.sendBroadcast(packageIntent(Intent.ACTION_PACKAGE_CHANGED, BRAVO));
        ShadowLooper.idleMainLooper();
        assertEquals("Beta", ((TextView) screen.getChildAt(1, 0)).getText().toString());
    }

    @Test
    public void aRemovedPackageLeavesFoldersTooButAnUpdateKeepsItsTiles() {
        HomeScreenJobTest.installApp(ALPHA, "alpha");
        HomeScreenJobTest.storeTile(ALPHA, "alpha", 0, 0, 0);
        FolderInfo folder = new FolderInfo();
        // A folder goes at cell (1, 0) of screen 0, and a second alpha item goes inside it under
        // the folder's id, so three items are stored in all.
        LauncherModel.addOrMoveItemInDatabase(RuntimeEnvironment.getApplication(), folder, -100, 0, 1, 0);
        AppShortcutInfo inFolder = new AppShortcutInfo(new AppInfo(ALPHA));
        LauncherModel.addOrMoveItemInDatabase(RuntimeEnvironment.getApplication(), inFolder, folder.id, 0, 0, 0);
        Launcher launcher = start();
        CellLayout screen = launcher.getWorkspace().getCellLayout(0);

        // EXTRA_REPLACING marks an update: the tile, the folder's one entry and all three stored
        // items stay.
        launcher.sendBroadcast(packageIntent(Intent.ACTION_PACKAGE_REMOVED, ALPHA).putExtra(Intent.EXTRA_REPLACING, true));
        ShadowLooper.idleMainLooper();
        assertNotNull(screen.getChildAt(0, 0));
        assertEquals(1, ((FolderInfo) screen.getChildAt(1, 0).getTag()).contents.size());
        assertEquals(3, LauncherModel.loadItems(launcher).size());

        // Without that extra the removal is final. The tile goes, the folder stays but empties,
        // and only the folder's row is left stored.
        launcher.sendBroadcast(packageIntent(Intent.ACTION_PACKAGE_REMOVED, ALPHA));
        ShadowLooper.idleMainLooper();
        assertNull(screen.getChildAt(0, 0));
        assertEquals(0, ((FolderInfo) screen.getChildAt(1, 0).getTag()).contents.size());
        assertEquals(1, LauncherModel.loadItems(launcher).size());
    }

    @Test
    public void theAppListIntentStartsTheLauncherOnTheAppList() {
        HomeScreenJobTest.installApp(ALPHA, "alpha");
        HomeScreenJobTest.finishFirstStart();
        // The launcher starts from the open-drawer intent. After a second of idling, the workspace
        // is still on screen 0 and the list is filled.
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent("com.aldador.tilepro.OPEN_APP_DRAWER")).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, launcher.getWorkspace().getCurrentItem());
        assertEquals("[alpha, Tile Pro]", titles(launcher.appsView).toString());
    }

    @Test
    public void anEditedTileKeepsItsTextWhenAnotherAppIsInstalledAndAnUpdatedAppKeepsItsNewLabel() {
        HomeScreenJobTest.installApp(ALPHA, "Alpha");
        HomeScreenJobTest.installApp(BRAVO, "Bravo");
        // Alpha's tile gets a title that differs from its app label, as an edited tile would have.
        HomeScreenJobTest.storeTile(ALPHA, "Letters & more", 0, 0, 0);
        HomeScreenJobTest.storeTile(BRAVO, "Bravo", 0, 1, 0);
        Launcher launcher = start();
        CellLayout screen = launcher.getWorkspace().getCellLayout(0);

        HomeScreenJobTest.installApp(CHARLIE, "Charlie");
        launcher.sendBroadcast(packageIntent(Intent.ACTION_PACKAGE_ADDED, CHARLIE));
        HomeScreenJobTest.installApp(BRAVO, "Beta");
        // Bravo is reinstalled under the label Beta and reported as a replacing add, while Charlie
        // arrives as a plain add.
        launcher.sendBroadcast(packageIntent(Intent.ACTION_PACKAGE_ADDED, BRAVO).putExtra(Intent.EXTRA_REPLACING, true));
        ShadowLooper.idleMainLooper();
        // The new Charlie must not reset the edited text, while Bravo's unedited tile follows its
        // new label.
        assertEquals("Letters & more", ((TextView) screen.getChildAt(0, 0)).getText().toString());
        assertEquals("Beta", ((TextView) screen.getChildAt(1, 0)).getText().toString());
        assertEquals("[Alpha, Beta, Charlie, Tile Pro]", titles(launcher.appsView).toString());

        // Both texts are still shown after a restart.
        screen = start().getWorkspace().getCellLayout(0);
        assertEquals("Letters & more", ((TextView) screen.getChildAt(0, 0)).getText().toString());
        assertEquals("Beta", ((TextView) screen.getChildAt(1, 0)).getText().toString());
    }

    /**
     * Completes the first-start step before building the activity, then idles the main looper so
     * work posted during setup has run before the test reads anything.
     */
    private static Launcher start() {
        HomeScreenJobTest.finishFirstStart();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        ShadowLooper.idleMainLooper();
        return launcher;
    }

    private static Intent packageIntent(String action, ComponentName app) {
        // A "package:" URI whose scheme-specific part is the package name, the form package
        // broadcasts carry.
        return new Intent(action, Uri.fromParts("package", app.getPackageName(), null));
    }

    private static ArrayList<String> titles(AppsView list) {
        ArrayList<String> titles = new ArrayList<String>();
        // Titles are read through the adapter rather than the child views, so rows off screen
        // count too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((AppInfo) list.getAdapter().getItem(i)).title.toString());
        }
        return titles;
    }
}
