/*
 * Opens a tile's popup in the started launcher and checks its entries: child 1 asks to delete, and
 * child 2 starts an uninstall or is hidden when none applies. Tiles and Drags store items, start
 * the launcher, open popups and tap views. Each dialog answer is followed by idling the looper, so
 * the removal has run before the workspace and the database are read.
 */
package com.aldador.tilepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUiAutomation;

/** J4: a tile's popup in the started launcher: uninstall, and delete asked, refused, then confirmed. */
@RunWith(RobolectricTestRunner.class)
public class PopupJobTest {

    @Test
    public void deleteOnAFolderRemovesItAndTheAppsItHolds() {
        FolderInfo folder = new FolderInfo();
        folder.title = "Folder";
        // The folder record is stored at (1,1) on screen 0, and the app is then moved into it by
        // the folder's id rather than kept on a cell of its own.
        LauncherModel.addItemToDatabase(RuntimeEnvironment.getApplication(), folder, -100, 0, 1, 1);
        AppShortcutInfo app = Tiles.storeApp("com.example.mail", 0, 0, 0);
        LauncherModel.moveItemInDatabase(RuntimeEnvironment.getApplication(), app, folder.id, 0, 0, 0);
        Launcher launcher = Tiles.start().get();

        Drags.tap(Tiles.popup(launcher, 1, 1).getChildAt(1));
        Drags.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        ShadowLooper.idleMainLooper();
        assertNull(Tiles.tile(launcher, 1, 1));
        // The empty load shows that the app record inside the folder went together with the
        // folder's own.
        assertTrue(LauncherModel.loadItems(launcher).isEmpty());
    }

    @Test
    public void uninstallSendsDeleteAndDeleteRemovesTileAndRecordOnYes() {
        Tiles.storeApp("com.example.mail", 0, 1, 1);
        Launcher launcher = Tiles.start().get();

        ViewGroup entries = Tiles.popup(launcher, 1, 1);
        // An installed app stored with no flags shows the uninstall entry.
        assertEquals(View.VISIBLE, entries.getChildAt(2).getVisibility());
        Drags.tap(entries.getChildAt(2));
        Intent uninstall = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // The package to remove travels as a package: URI whose scheme-specific part is the
        // package name.
        assertEquals("package", uninstall.getData().getScheme());
        assertEquals("com.example.mail", uninstall.getData().getSchemeSpecificPart());
        // The dismissed popup gives the workspace its touches back.
        assertNull(shadowOf(launcher.getWorkspace()).getOnTouchListener());
        // Back, which reaches the launcher past the popup, ends the editing too.
        Tiles.popup(launcher, 1, 1);
        // Back is injected as a down and then an up event, a full key press.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            ShadowUiAutomation.injectInputEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
        ShadowLooper.idleMainLooper();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertNull(shadowOf(launcher.getWorkspace()).getOnTouchListener());
        // Back here only ends the editing; the launcher itself must stay open.
        assertFalse(launcher.isFinishing());

        entries = Tiles.popup(launcher, 1, 1);
        Drags.tap(entries.getChildAt(1));
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(launcher.getString(R.string.delete_tile_question), shadowOf(question).getMessage().toString());
        // The negative answer must leave both the tile and its one record in place.
        Drags.tap(question.getButton(AlertDialog.BUTTON_NEGATIVE));
        ShadowLooper.idleMainLooper();
        assertNotNull(Tiles.tile(launcher, 1, 1));
        assertEquals(1, LauncherModel.loadItems(launcher).size());

        // The entries from the earlier popup are tapped again for the delete that is confirmed.
        Drags.tap(entries.getChildAt(1));
        Drags.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        ShadowLooper.idleMainLooper();
        assertNull(Tiles.tile(launcher, 1, 1));
        assertTrue(LauncherModel.loadItems(launcher).isEmpty());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void uninstallIsHiddenForASystemAppAndAMissingOne() {
        // FLAG_SYSTEM marks this stored app as a system app.
        Tiles.storeApp("com.example.system", ApplicationInfo.FLAG_SYSTEM, 0, 0);
        // A tile whose app is not installed.
        HomeScreenJobTest.storeTile(new ComponentName("com.example.gone", "com.example.gone.Main"), "Gone", 0, 1, 0);
        Launcher launcher = Tiles.start().get();

        ViewGroup entries = Tiles.popup(launcher, 0, 0);
        assertEquals(View.GONE, entries.getChildAt(2).getVisibility());
        // Ends the first tile's edit before the second tile's popup is opened.
        launcher.getWorkspace().stopDrag();
        entries = Tiles.popup(launcher, 1, 0);
        assertEquals(View.GONE, entries.getChildAt(2).getVisibility());
    }
}
