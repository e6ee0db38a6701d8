/*
 * Drives the icon cache build end to end against a fake icon pack installed through IconPacks. It
 * checks the first-start build, then a pack build that waits on the back picker, and finally that
 * a fresh IconCache reads the stored result. A second test goes through the real settings screens:
 * it picks the pack, checks the tile, the app list and a later-installed app, then chooses None
 * again. Both tests share the pack name and appfilter constants, and each test method is given its
 * own `reported` slot.
 */
package com.aldador.tilepro.icons;

import static com.aldador.tilepro.icons.IconPacks.BLUE;
import static com.aldador.tilepro.icons.IconPacks.GREEN;
import static com.aldador.tilepro.icons.IconPacks.RED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.aldador.tilepro.AppInfo;
import com.aldador.tilepro.AppShortcutInfo;
import com.aldador.tilepro.Drags;
import com.aldador.tilepro.IconCache;
import com.aldador.tilepro.Launcher;
import com.aldador.tilepro.LauncherApplication;
import com.aldador.tilepro.LauncherModel;
import com.aldador.tilepro.R;
import com.aldador.tilepro.settings.BuildIconTask;
import com.aldador.tilepro.settings.SettingsActivity;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** J11: the icon cache built on the first start, then from an icon pack with a picked back, chosen in the settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconJobTest {
    /**
     * Package name of the fake pack; the first test also expects it back under the "user_iconpack"
     * preference.
     */
    private static final String PACK = "com.example.iconpack";
    /** Two backs to pick from, the app icon at half size inside them, and the mail app mapped to a drawable. */
    private static final String APPFILTER = "<resources>"
            + "<iconback img1=\"back_red\" img2=\"back_blue\"/><scale factor=\"0.5\"/>"
            + "<item component=\"ComponentInfo{com.example.mail/com.example.mail.Inbox}\" drawable=\"mail\"/>"
            + "</resources>";

    /**
     * Written by the BuildIconTask callback, so a lambda can set it. A null value means nothing
     * has been reported yet, which is why the first test clears it before the second build.
     */
    private final Boolean[] reported = new Boolean[1];

    @Test
    public void firstStartThenAPackWithAPickedBackOutlastARestart() throws Exception {
        LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
        ActivityInfo mail = IconPacks.installApp("com.example.mail", "com.example.mail.Inbox");
        ActivityInfo notes = IconPacks.installApp("com.example.notes", "com.example.notes.Main");
        // The mail app is listed in the appfilter and gets the solid green drawable. The notes app
        // is not listed, so it can only get one of the two solid backs.
        IconPacks.installPack(PACK, APPFILTER, Map.of("mail", IconPacks.solid(GREEN), "back_red", IconPacks.solid(RED), "back_blue", IconPacks.solid(BLUE)));
        // Creates the application's icon cache before any build runs against it.
        app.getIconCache();
        // A bare Activity is enough here; it only hosts the back picker dialog.
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();

        // The first start: no pack, so the apps' own icons are stored.
        build(launcher, null, -1);
        // With no pack and theme type -1 the build needs no input, so it reports TRUE as soon as
        // it finishes.
        assertEquals(Boolean.TRUE, reported[0]);
        assertNotNull(LauncherModel.findActivityIcon(app, notes));

        // The pack offers two backs: nothing is reported until the picker is answered.
        reported[0] = null;
        // Type 0 reads the appfilter. Since it names two backs, the build stops at the picker
        // instead of reporting.
        build(launcher, PACK, 0);
        assertNull(reported[0]);
        // Index 1 picks img2, the blue back.
        IconPacks.pick(launcher, R.string.icon_pack_choose_back, 1);
        assertEquals(Boolean.TRUE, reported[0]);

        // A restarted cache shows the pack's drawable for the listed app and the picked back behind the others.
        IconCache restarted = new IconCache(app);
        // The cache is built fresh from `app`, so these icons must come from what the builds
        // stored. Mail's centre is green because the pack's drawable replaces the whole icon.
        assertEquals(GREEN, restarted.getIconForIntent(intentFor(mail)).getPixel(24, 24));
        // Notes is shrunk to half size on the picked back, so a corner pixel is expected to show
        // the blue back.
        assertEquals(BLUE, restarted.getIconForIntent(intentFor(notes)).getPixel(1, 1));
        // The default icon is drawn on the picked back as well.
        assertEquals(BLUE, restarted.getDefaultIcon().getPixel(1, 1));
        assertEquals(PACK, app.getSharedPreferences(LauncherApplication.getSharedPreferencesName(), 0)
                .getString("user_iconpack", null));
    }

    @Test
    public void aPackChosenInTheSettingsReachesTilesListAndLaterAppsUntilNoneIsChosen() throws Exception {
        LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
        // Runs AsyncTask background work inline on the calling thread, so the settings' build
        // finishes inside each tap.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityInfo mail = IconPacks.installApp("com.example.mail", "com.example.mail.Inbox");
        IconPacks.installPack(PACK, APPFILTER, Map.of("mail", IconPacks.solid(GREEN),
                "back_red", IconPacks.solid(RED), "back_blue", IconPacks.solid(BLUE)));
        // The pack list shows this label as the pack's name.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(PACK).applicationInfo.nonLocalizedLabel = "Square";
        // Stored before the Launcher is built so that its setup reads them.
        app.getSharedPreferences(LauncherApplication.getSharedPreferencesName(), 0).edit()
                .putInt("user_scroll_direction", 1).putBoolean("user_first_time_icons_newer", false).commit();
        AppInfo mailApp = new AppInfo(new ComponentName(mail.packageName, mail.name));
        mailApp.title = "Mail";
        // Stores a Mail shortcut that the Launcher shows as the tile read back from cell (0,0) of
        // screen 0 below.
        LauncherModel.addOrMoveItemInDatabase(app, new AppShortcutInfo(mailApp), -100, 0, 0, 0);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Settings, Tiles, Icon pack: "Square" is listed after "None"; choosing it asks for a back.
        ListView packs = openPacks(null);
        // Row 0 is "None"; the installed pack follows it.
        assertEquals("Square", ((TextView) packs.getChildAt(1)).getText().toString());
        tapRow(packs.getChildAt(1));
        // The back picker opens on its own; row 1 is the blue back.
        tapRow(ShadowAlertDialog.getLatestAlertDialog().getListView().getChildAt(1));
        View tile = launcher.getWorkspace().getCellLayout(0).getChildAt(0, 0);
        // The tile that is already showing gets the pack's green drawable without a restart.
        assertEquals(GREEN, ((AppShortcutInfo) tile.getTag()).icon.getPixel(24, 24));
        assertEquals(GREEN, listIcon(launcher, mail).getPixel(24, 24));

        // An app installed afterwards gets the picked back.
        ActivityInfo later = IconPacks.installApp("com.example.later", "com.example.later.Main");
        // Tells the Launcher about the new package; the idle below lets it load the app and its
        // icon.
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", later.packageName, null)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BLUE, listIcon(launcher, later).getPixel(1, 1));

        // The entry shows the pack; "None" brings the apps' own icons back.
        tapRow(openPacks("Square").getChildAt(0));
        // After "None" no icon may keep the pack's colour: not the tile, not the listed mail app,
        // and not the later app's back.
        assertNotEquals(GREEN, ((AppShortcutInfo) tile.getTag()).icon.getPixel(24, 24));
        assertNotEquals(GREEN, listIcon(launcher, mail).getPixel(24, 24));
        assertNotEquals(BLUE, listIcon(launcher, later).getPixel(1, 1));
    }

    /** Taps Tiles in the settings and then the icon pack entry, which shows that summary; returns the packs on screen. */
    private static ListView openPacks(String summary) {
        // A new settings list each call, so the taps always start from the top-level rows.
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().windowFocusChanged(true).get();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 of the top-level list is Tiles; tapping it only records the intent for the next
        // screen.
        tapRow(((ListView) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1));
        // Builds the Tiles screen from the intent the list started.
        Activity tiles = Robolectric.buildActivity(SettingsActivity.class, shadowOf(settings).getNextStartedActivity()).setup().windowFocusChanged(true).get();
        shadowOf(Looper.getMainLooper()).idle();
        // Entry 0 of the Tiles screen is the icon pack chooser.
        View entry = ((ListView) tiles.findViewById(android.R.id.list)).getChildAt(0);
        if (summary != null) {
            assertEquals(summary, ((TextView) entry.findViewById(android.R.id.summary)).getText().toString());
        }
        tapRow(entry);
        return ShadowAlertDialog.getLatestAlertDialog().getListView();
    }

    /** Taps a list's row; the list clicks it once the row has shown its pressed state. */
    private static void tapRow(View row) {
        Drags.tap(row);
        // One second of looper time covers the delayed click that follows the pressed state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Bitmap listIcon(Launcher launcher, ActivityInfo info) {
        // Scans the app list's adapter by activity class name. It throws instead of returning
        // null, so a missing app fails the test with its name.
        for (int i = 0; i < launcher.appsView.getCount(); i++) {
            AppInfo app = (AppInfo) launcher.appsView.getItemAtPosition(i);
            if (app.componentName.getClassName().equals(info.name)) {
                return app.iconBitmap;
            }
        }
        throw new AssertionError(info.name + " is not listed");
    }

    /** Starts the build the way the Launcher does and lets it run up to its report or its picker. */
    private void build(Activity launcher, String pack, int themeType) throws Exception {
        // The callback stores TRUE or FALSE in `reported[0]`.
        BuildIconTask task = new BuildIconTask(launcher, pack, themeType, done -> reported[0] = done);
        task.execute();
        // Waits for the background part. The main-looper idle that follows then runs the result
        // handling, which either reports or shows the picker.
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent intentFor(ActivityInfo info) {
        // An ACTION_MAIN intent for that exact component, which is what the cache is asked with.
        return new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(info.packageName, info.name));
    }
}
