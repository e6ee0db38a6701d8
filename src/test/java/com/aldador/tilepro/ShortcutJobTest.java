/*
 * Adds shortcuts to the home screen in two ways: a long press on an empty cell answered in a
 * chooser dialog, and install or uninstall broadcasts from other apps. Every shortcut is read back
 * from the cells and from LauncherModel.loadItems, and the first test rebuilds the launcher to
 * check what was stored. Broadcasts that arrive during a drag wait until it ends, and the tile
 * defaults in the preferences apply to new shortcuts.
 */
package com.aldador.tilepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.TextView;

import com.aldador.tilepro.settings.TileDefaults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** J6: shortcuts added by the chooser on an empty cell and by other apps' broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutJobTest {
    private static final Intent NEWS = new Intent(Intent.ACTION_VIEW, Uri.parse("https://news.example.com/"));

    @Test
    public void chooserAndBroadcastsAddShortcutsThatOutlastARestart() {
        ActivityController<Launcher> controller = start();
        Launcher launcher = controller.get();
        CellLayout screen = launcher.getWorkspace().getCellLayout(0);

        // Chooser item 0 at cell (1,1) adds the "App list" shortcut.
        choose(screen, 1, 1, 0);
        TextView appList = (TextView) screen.getChildAt(1, 1);
        assertEquals("App list", appList.getText().toString());
        assertNotNull(((AppShortcutInfo) appList.getTag()).icon);
        appList.performClick();
        // The started intent is handed back to this launcher as a new intent, and it must leave
        // the workspace on item 0.
        controller.newIntent(shadowOf(launcher).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        assertEquals(0, launcher.getWorkspace().getCurrentItem());

        // Chooser item 1 at cell (2,0) adds a mail shortcut whose intent carries a selector in the
        // email app category.
        choose(screen, 2, 0, 1);
        assertNotNull(((AppShortcutInfo) screen.getChildAt(2, 0).getTag()).icon);
        screen.getChildAt(2, 0).performClick();
        assertTrue(shadowOf(launcher).getNextStartedActivity().getSelector().hasCategory(Intent.CATEGORY_APP_EMAIL));

        // The install broadcast takes cell (0,0), as the checks after the restart show.
        launcher.sendBroadcast(shortcut(InstallShortcutReceiver.ACTION_INSTALL_SHORTCUT));
        ShadowLooper.idleMainLooper();

        controller.pause().stop().destroy();
        launcher = start().get();
        screen = launcher.getWorkspace().getCellLayout(0);
        assertEquals("App list", ((TextView) screen.getChildAt(1, 1)).getText().toString());
        assertNotNull(((AppShortcutInfo) screen.getChildAt(1, 1).getTag()).icon);  // stored with it
        assertEquals("Mail", ((TextView) screen.getChildAt(2, 0)).getText().toString());
        assertEquals("News", ((TextView) screen.getChildAt(0, 0)).getText().toString());

        // The uninstall broadcast carries the same intent and name as the install one; it removes
        // News and leaves the two chooser records.
        launcher.sendBroadcast(shortcut(UninstallShortcutReceiver.ACTION_UNINSTALL_SHORTCUT));
        ShadowLooper.idleMainLooper();
        assertNull(screen.getChildAt(0, 0));
        assertEquals(2, LauncherModel.loadItems(launcher).size());
    }

    @Test
    public void broadcastsWaitForTheDragAndRefusedDuplicatesAreNotAdded() {
        Launcher launcher = start().get();
        Workspace workspace = launcher.getWorkspace();
        CellLayout screen = workspace.getCellLayout(0);

        workspace.onDragFinished(workspace, null);  // what the drag controller calls as a drag starts
        // Sent during a drag, the install is held, so the cell stays empty until the drag ends.
        launcher.sendBroadcast(shortcut(InstallShortcutReceiver.ACTION_INSTALL_SHORTCUT));
        ShadowLooper.idleMainLooper();
        assertNull(screen.getChildAt(0, 0));
        workspace.finishScroll();  // the drag ended
        assertEquals("News", ((TextView) screen.getChildAt(0, 0)).getText().toString());

        // With duplicate set to false, a second News with the same intent is refused and the
        // screen keeps one child; without that extra, the next broadcast adds a second copy.
        launcher.sendBroadcast(shortcut(InstallShortcutReceiver.ACTION_INSTALL_SHORTCUT).putExtra("duplicate", false));
        ShadowLooper.idleMainLooper();
        assertEquals(1, screen.getShortcutsAndWidgets().getChildCount());
        launcher.sendBroadcast(shortcut(InstallShortcutReceiver.ACTION_INSTALL_SHORTCUT));
        ShadowLooper.idleMainLooper();
        assertEquals(2, screen.getShortcutsAndWidgets().getChildCount());

        // Another drag starts, so the uninstall is held too; once it ends, both News copies and
        // their records are gone.
        workspace.onDragFinished(workspace, null);
        launcher.sendBroadcast(shortcut(UninstallShortcutReceiver.ACTION_UNINSTALL_SHORTCUT));
        ShadowLooper.idleMainLooper();
        assertEquals(2, screen.getShortcutsAndWidgets().getChildCount());
        workspace.finishScroll();
        assertEquals(0, screen.getShortcutsAndWidgets().getChildCount());
        assertEquals(0, LauncherModel.loadItems(launcher).size());
    }

    @Test
    public void newTilesTakeTheTileDefaultsButShortcutsKeepTheirNames() {
        // Written before the launcher starts: a green title, the custom title type, and a blue
        // colour background for shortcuts.
        RuntimeEnvironment.getApplication().getSharedPreferences(LauncherApplication.getSharedPreferencesName(), 0).edit()
                .putInt(TileDefaults.PREF_DEFAULT_TITLE_COLOR, Color.GREEN)
                .putInt(TileDefaults.PREF_DEFAULT_TITLE, TileDefaults.TITLE_TYPE_CUSTOM)
                .putInt(TileDefaults.PREF_DEFAULT_SHORTCUT_BACKGROUND, TileDefaults.BACKGROUND_TYPE_COLOR)
                .putInt(TileDefaults.PREF_DEFAULT_SHORTCUT_BACKGROUND_COLOR, Color.BLUE).commit();
        Launcher launcher = start().get();
        launcher.sendBroadcast(shortcut(InstallShortcutReceiver.ACTION_INSTALL_SHORTCUT));
        ShadowLooper.idleMainLooper();

        AppShortcutInfo stored = (AppShortcutInfo) LauncherModel.loadItems(launcher).get(0);
        // The custom title type does not rename a shortcut; it keeps the name from its broadcast.
        assertEquals("News", stored.title);
        assertEquals(Color.GREEN, stored.titleColor);
        // The stored image takes the chosen background, so its top-left pixel must be blue.
        assertEquals(Color.BLUE, stored.image.getPixel(0, 0));
    }

    private static ActivityController<Launcher> start() {
        // The first start is marked done so that no wizard starts over the launcher.
        HomeScreenJobTest.finishFirstStart();
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private static Intent shortcut(String action) {
        return new Intent(action).putExtra(Intent.EXTRA_SHORTCUT_INTENT, NEWS).putExtra(Intent.EXTRA_SHORTCUT_NAME, "News");
    }

    /** Long-presses the empty cell and answers the chooser. */
    private static void choose(CellLayout screen, int cellX, int cellY, int choice) {
        // The touch goes to the cell's centre: padding, then whole steps, then half a step, e.g.
        // 10 + 1 × 110 + 55 = 175 px for cellX 1.
        int step = TileLayoutConfig.tileSize + TileLayoutConfig.tileGap;
        // Only a down event is sent, through onInterceptTouchEvent, so the layout knows which cell
        // the following long click is on.
        screen.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                TileLayoutConfig.tileLeftPadding + cellX * step + step / 2, TileLayoutConfig.tileTopPadding + cellY * step + step / 2, 0));
        assertTrue(screen.performLongClick());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        ShadowLooper.idleMainLooper();
    }
}
