/*
 * Shows settings written to shared preferences changing what the launcher draws. Each test commits
 * values, starts the launcher through Tiles.start, drives touches through Drags where needed, and
 * renders views with draw() to read single pixels. The checks cover the pressed tile colour and
 * its rounded corner, the grid outline's hues and its colour when pulled past the top, and the
 * default icon and background given to new tiles and widgets.
 */
package com.aldador.tilepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.aldador.tilepro.settings.HomescreenSettings;
import com.aldador.tilepro.settings.TileDefaults;
import com.aldador.tilepro.settings.TileSettings;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** J10 in the launcher: what the Tiles, Home screen and Tile defaults settings change on the screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TileSettingsEffectTest {
    /**
     * The launcher's own preference file, so the values set here are the ones it reads on start.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences(LauncherApplication.getSharedPreferencesName(), 0);

    /** The view as drawn on the screen, scrolled as it is. */
    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifting by minus the scroll offset brings the visible part of a scrolled view into the
        // bitmap's 0..width range; without it a scrolled grid would draw partly off the bitmap.
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        return bitmap;
    }

    @Test
    public void pressedTileShowsThePressedColourWithinTheCornerRadius() {
        prefs.edit().putInt(TileSettings.PREF_CORNER_RADIUS, 20).putInt(TileSettings.PREF_PRESSED_COLOR, Color.GREEN).commit();
        Tiles.storeApp("com.example.mail", 0, 0, 0);
        Launcher launcher = Tiles.start().get();
        View tile = Tiles.tile(launcher, 0, 0);

        int[] at = Drags.center(launcher, 0, 0, 0);
        Drags.touch(launcher, MotionEvent.ACTION_DOWN, at);
        // Lets 200 ms of main-looper time pass with the finger still down, so the pressed state
        // shows before drawing.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Bitmap pressed = draw(tile);
        Drags.touch(launcher, MotionEvent.ACTION_UP, at);
        // The middle of the top row lies inside the rounded shape.
        assertEquals(Color.GREEN, pressed.getPixel(tile.getWidth() / 2, 1));
        // The corner lies outside the 20 px radius.
        assertEquals(Color.TRANSPARENT, pressed.getPixel(1, 1));
    }

    @Test
    public void outlineRunsThroughTheHuesAndTakesTheEdgeColourWhenPulledPastTheTop() {
        prefs.edit().putInt(HomescreenSettings.PREF_GRID_OUTLINE_OVERSCROLL_COLOR, Color.MAGENTA)
                .putBoolean(HomescreenSettings.PREF_GRID_OUTLINE_RAINBOW, true).commit();
        Launcher launcher = Tiles.start().get();
        GridContainer grid = launcher.getWorkspace().getGridContainer(0);

        Bitmap rainbow = draw(grid);
        // Samples the left edge at mid height against the top edge at mid width; alpha is forced
        // to full before comparing, so only the hue counts.
        int left = rainbow.getPixel(0, grid.getHeight() / 2);
        assertNotEquals(left | 0xff000000, rainbow.getPixel(grid.getWidth() / 2, 0) | 0xff000000);
        // The colour also differs from the default outline colour, which shows the rainbow setting
        // took effect.
        assertNotEquals(HomescreenSettings.DEFAULT_GRID_OUTLINE_COLOR, left | 0xff000000);

        // A finger pulls the first screen down, past its top.
        int[] at = Drags.center(launcher, 0, 1, 1);
        Drags.touch(launcher, MotionEvent.ACTION_DOWN, at);
        // Two moves of 40 px pull the finger 80 px below the start point.
        Drags.touch(launcher, MotionEvent.ACTION_MOVE, new int[]{at[0], at[1] + 40});
        Drags.touch(launcher, MotionEvent.ACTION_MOVE, new int[]{at[0], at[1] + 80});
        Bitmap pulled = draw(grid);
        Drags.touch(launcher, MotionEvent.ACTION_UP, new int[]{at[0], at[1] + 80});
        // While pulled, the left edge takes the overscroll colour instead of a hue.
        assertEquals(Color.MAGENTA, pulled.getPixel(0, grid.getHeight() / 2) | 0xff000000);
    }

    @Test
    public void newTilesTakeTheDefaultIconAndNewWidgetsTheDefaultBackground() {
        Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The default icon image is kept in the preferences as a Base64 string of PNG bytes.
        prefs.edit().putInt(TileDefaults.PREF_DEFAULT_ICON, 1)
                .putString(TileDefaults.PREF_DEFAULT_ICON_IMAGE, Base64.encodeToString(png.toByteArray(), Base64.DEFAULT))
                .putInt(TileDefaults.PREF_DEFAULT_WIDGET_BACKGROUND, TileDefaults.BACKGROUND_TYPE_COLOR)
                .putInt(TileDefaults.PREF_DEFAULT_WIDGET_BACKGROUND_COLOR, Color.BLUE).commit();
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.example.clock", "com.example.clock.Widget");
        // Registers the provider with the shadow widget manager so the drop below can bind it.
        shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).addInstalledProvider(provider);
        Launcher launcher = Tiles.start().get();

        // An install-shortcut broadcast adds a new tile, which the empty first screen takes at
        // cell 0,0.
        launcher.sendBroadcast(new Intent(InstallShortcutReceiver.ACTION_INSTALL_SHORTCUT).putExtra(Intent.EXTRA_SHORTCUT_NAME, "News")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW, Uri.parse("https://news.example.com/"))));
        ShadowLooper.idleMainLooper();
        View tile = Tiles.tile(launcher, 0, 0);
        // Samples the middle of the icon area just below the top padding, where the default red
        // icon is drawn.
        assertEquals(Color.RED, draw(tile).getPixel(tile.getWidth() / 2, tile.getPaddingTop() + TileLayoutConfig.iconSize / 2));

        PendingAddWidgetInfo pending = new PendingAddWidgetInfo(provider);
        // Sets the drop target cell directly instead of dragging.
        launcher.getWorkspace().cellPosition = new int[]{1, 1};
        // Without bind permission the drop is refused, as WidgetJobTest shows, so permission is
        // granted first.
        shadowOf(AppWidgetManager.getInstance(launcher)).setAllowedToBindAppWidgets(true);
        new WidgetDropRunnable(launcher.getWorkspace(), pending, pending, 0).run();
        ShadowLooper.idleMainLooper();
        View widget = Tiles.tile(launcher, 1, 1);
        // The widget's middle pixel shows the default background colour.
        assertEquals(Color.BLUE, draw(widget).getPixel(widget.getWidth() / 2, widget.getHeight() / 2));
    }
}
