/*
 * Commits toolbar and snap preferences as the settings screens store them, starts the launcher,
 * and checks the result by pixel and by touch. The toolbar test draws the launch bar into a
 * bitmap, samples the tab underlines and the app-list button, then taps a tab and the button. The
 * snap test flicks down on the first of three screens with endless screens on and expects to land
 * on the last.
 */
package com.aldador.tilepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** J10 in the launcher: the Toolbar and Snap settings screens' choices, as stored there, on return. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolbarSnapSettingsTest {
    /**
     * Opaque ARGB colours, so pixel reads compare exactly.
     */
    private static final int BLUE = 0xff0000ff;
    private static final int GREEN = 0xff00ff00;
    private static final int RED = 0xffff0000;

    @Test
    public void toolbarShowsTabsAndAppListButtonInTheChosenColoursAndStaysInPlace() {
        HomeScreenJobTest.finishFirstStart();
        RuntimeEnvironment.getApplication().getSharedPreferences(LauncherApplication.getSharedPreferencesName(), 0).edit()
                .putInt("user_screen_count", 2).putInt("user_toolbar_visibility", 2)
                .putInt("toolbar_background_color", BLUE).putInt("toolbar_tab_color", GREEN)
                .putInt("toolbar_drawer_color", RED).putInt("drawer_icon_style", 1)
                .putInt("user_launchbar_scroll", 1).commit();
        Launcher launcher = Tiles.start().get();
        LaunchBar bar = (LaunchBar) launcher.findViewById(R.id.launch_bar);
        int width = bar.getWidth();
        int height = bar.getHeight();
        Bitmap shown = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(shown));

        // Screen 1's tab is underlined, screen 2's is not; the grid button's top-left square.
        int tabWidth = (width - height) / 2;
        // The bar holds two equal tabs followed by a square button as wide as the bar is tall: a
        // 480 by 48 bar gives tabs 216 wide and a button from x=432. Each tab is sampled a quarter
        // along its bottom row, where the underline is drawn.
        assertEquals(GREEN, shown.getPixel(tabWidth / 4, height - 1));
        assertEquals(BLUE, shown.getPixel(tabWidth + tabWidth / 4, height - 1));
        // For a bar 48 high this samples (447, 15), 5/16 of the way into the button square.
        assertEquals(RED, shown.getPixel(width - height + height * 5 / 16, height * 5 / 16));

        // The second tab pages to screen 2; the button opens the app list.
        int[] tab = {tabWidth + tabWidth / 2, height / 2};
        Drags.touch(launcher, MotionEvent.ACTION_DOWN, tab);
        Drags.release(launcher, tab);
        assertEquals(1, launcher.workspace.getCurrentScreenIndex());
        // Screen index 1 is not the home screen.
        assertFalse(launcher.workspace.isOnHomeScreen());
        // The bar stayed in place while the screens paged.
        assertEquals(0f, bar.getTranslationY(), 0f);
        int[] button = {width - height / 2, height / 2};
        Drags.touch(launcher, MotionEvent.ACTION_DOWN, button);
        Drags.release(launcher, button);
        assertTrue(launcher.workspace.isOnHomeScreen());
    }

    @Test
    public void snapOnTheFirstScreenGoesRoundToTheLastWithEndlessScreens() {
        HomeScreenJobTest.finishFirstStart();
        RuntimeEnvironment.getApplication().getSharedPreferences(LauncherApplication.getSharedPreferencesName(), 0).edit()
                .putInt("user_screen_count", 3).putInt("user_snap", 2)
                .putBoolean("user_snap_infinite_scroll", true).commit();
        Launcher launcher = Tiles.start().get();
        assertEquals(0, launcher.workspace.getCurrentScreenIndex());

        // A quick flick down the first screen, towards its start.
        int[] at = Drags.center(launcher, 0, 1, 1);
        Drags.touch(launcher, MotionEvent.ACTION_DOWN, at);
        // A short rest after touch-down and 10 ms rests between the four 40 px moves keep the
        // motion quick enough to count as a flick.
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        for (int i = 1; i <= 4; i++) {
            Drags.moveAndRest(launcher, new int[]{at[0], at[1] + 40 * i}, 10);
        }
        // Releases at the last move's point, 160 px below the start.
        Drags.release(launcher, new int[]{at[0], at[1] + 160});
        // Index 2 is the last of the three screens.
        assertEquals(2, launcher.workspace.getCurrentScreenIndex());
        // The screen landed on is at its top, not scrolled.
        assertEquals(0, launcher.workspace.getCurrentGrid().getScrollY());
    }
}
