/*
 * Starts the launcher as the home app and checks what a user first meets. Stored tiles are shown
 * and launched, the launch bar pages, HOME returns to the default screen and the menu opens
 * settings. Settings changed meanwhile apply on return, and a first start opens the wizard. The
 * static helpers are shared with the other job tests: installApp makes the package manager report
 * an app, finishFirstStart and storeTile prepare the preferences and the database, and tap sends a
 * down-up pair. Each setup is written before the launcher is built or resumed, since that is when
 * it is read.
 */
package com.aldador.tilepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.aldador.tilepro.settings.SettingsActivity;
import com.aldador.tilepro.wizard.WizardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

/** J1: the home screen, started as a user starts a home app. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenJobTest {
    private static final ComponentName MAIL = new ComponentName("com.example.mail", "com.example.mail.Main");

    static void installApp(ComponentName component, String label) {
        Application app = RuntimeEnvironment.getApplication();
        // The activity is registered, then given a MAIN/LAUNCHER filter so that queries for
        // launcher activities find it; the label is set on the package's ApplicationInfo.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(component.getPackageName())
                .applicationInfo.nonLocalizedLabel = label;
    }

    /** Marks the first start as done, as the wizard and the icon build leave it. */
    static void finishFirstStart() {
        // commit() writes synchronously, so the values are in place for a launcher built right
        // after.
        RuntimeEnvironment.getApplication().getSharedPreferences(LauncherApplication.getSharedPreferencesName(), 0).edit()
                .putInt("user_scroll_direction", 1).putBoolean("user_first_time_icons_newer", false)
                .putBoolean("user_toolbar_show", true).commit();
    }

    static AppShortcutInfo storeTile(ComponentName component, String title, int screen, int cellX, int cellY) {
        AppInfo app = new AppInfo(component);
        app.title = title;
        AppShortcutInfo tile = new AppShortcutInfo(app);
        // The tile goes straight into the database at (screen, cellX, cellY), with no launcher
        // running.
        LauncherModel.addOrMoveItemInDatabase(RuntimeEnvironment.getApplication(), tile, -100, screen, cellX, cellY);
        return tile;
    }

    @Test
    public void showsStoredTilesStartsThemPagesAndGoesHome() {
        installApp(MAIL, "Mail");
        finishFirstStart();
        RuntimeEnvironment.getApplication().getSharedPreferences(LauncherApplication.getSharedPreferencesName(), 0).edit()
                .putInt("user_toolbar_visibility", 2).commit();
        storeTile(MAIL, "Mail", 0, 0, 0);
        // A tile on screen 1 makes the workspace build two screens.
        storeTile(MAIL, "Mail two", 1, 1, 2);
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = controller.get();
        Workspace workspace = launcher.getWorkspace();
        ShadowLooper.idleMainLooper();

        assertEquals(2, workspace.getScreenCount());
        TextView first = (TextView) workspace.getCellLayout(0).getChildAt(0, 0);
        assertEquals("Mail", first.getText().toString());
        assertEquals("Mail two", ((TextView) workspace.getCellLayout(1).getChildAt(1, 2)).getText().toString());

        first.performClick();
        assertEquals(MAIL, shadowOf(launcher).getNextStartedActivity().getComponent());

        // A tap on the launch bar's second tab pages to screen 2.
        LaunchBar bar = (LaunchBar) launcher.findViewById(R.id.launch_bar);
        // Three quarters of the way across puts the touch in the bar's right half.
        tap(bar, bar.getWidth() * 3 / 4, bar.getHeight() / 2);
        ShadowLooper.idleMainLooper();
        assertEquals(1, workspace.getCurrentScreenIndex());

        // HOME from another app brings back the default screen.
        controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        ShadowLooper.idleMainLooper();
        assertEquals(0, workspace.getCurrentScreenIndex());

        RoboMenu menu = new RoboMenu(launcher);
        launcher.onCreateOptionsMenu(menu);
        ((RoboMenuItem) menu.findItem(R.id.menu_settings)).click();
        assertEquals(SettingsActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    /** J10 in the launcher: settings changed while it was away apply when it comes back. */
    @Test
    public void changedGridSettingsApplyOnReturn() {
        finishFirstStart();
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        // One more column than the grid now has, e.g. 5 for 4, so a tile stored at the new last
        // column fits only once the change is applied.
        int columns = TileLayoutConfig.cols + 1;
        // The launcher is paused and stopped before the preferences change, so only its start and
        // resume can pick them up.
        controller.pause().stop();
        RuntimeEnvironment.getApplication().getSharedPreferences(LauncherApplication.getSharedPreferencesName(), 0).edit()
                .putInt("user_columns", columns).putBoolean("user_grid_outline", false).commit();
        installApp(MAIL, "Mail");
        storeTile(MAIL, "Mail", 0, columns - 1, 0);
        controller.start().resume();
        ShadowLooper.idleMainLooper();

        // The new last column holds a tile, and the outline is off.
        assertEquals(columns, TileLayoutConfig.cols);
        assertNotNull(controller.get().getWorkspace().getCellLayout(0).getChildAt(columns - 1, 0));
        assertEquals(false, GridContainer.showOutline);
    }

    @Test
    public void firstStartOpensTheWizard() {
        // finishFirstStart is not called here, so the first-start preferences are unset.
        LauncherApplication.wizardStarted = false;  // a fresh process
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(WizardActivity.class.getName(), started.getComponent().getClassName());
    }

    static void tap(android.view.View view, int x, int y) {
        // Both events share one down time and the same point and are 50 ms apart, so they read as
        // a short tap rather than a press or a move.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
