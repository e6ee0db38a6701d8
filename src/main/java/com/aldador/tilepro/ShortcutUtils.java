/*
 * Fills a new tile's look from the SharedPreferences keys in TileDefaults, and finds tiles by
 * shortcut. prepareShortcut and prepareWidget both call background, which turns the stored
 * background type into a bitmap or null. In the image case, background scales the picture through
 * the application's image cache to the workspace's cell size for the span. findShortcuts scans
 * every screen's container for shortcut tiles whose intent and title match.
 */
package com.aldador.tilepro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.aldador.tilepro.settings.TileDefaults;

import java.util.ArrayList;
import java.util.Random;

/**
 * Helpers for the tiles that shortcuts and apps put on the screens: the defaults a new tile gets
 * from the settings (TileDefaults), and the search for the tiles of a shortcut.
 */
final class ShortcutUtils {
    /**
     * One generator shared by all calls, used for the random background hues.
     */
    private static final Random random = new Random();

    private ShortcutUtils() {
    }

    /**
     * Gives a new tile the settings' defaults: the title colour, the icon (the app's, the chosen
     * image or none), the shortcut background (a colour, a random colour or an image, kept as the
     * tile's image) and, unless the tile keeps the name it was given (a shortcut's), the custom
     * title.
     */
    static void prepareShortcut(Launcher launcher, AppShortcutInfo info, boolean keepTitle) {
        // The title colour is always set; the title is replaced only when keepTitle is false and
        // the title type is custom.
        SharedPreferences prefs = launcher.preferences;
        info.titleColor = prefs.getInt(TileDefaults.PREF_DEFAULT_TITLE_COLOR, TileDefaults.DEFAULT_TITLE_COLOR);
        if (!keepTitle && prefs.getInt(TileDefaults.PREF_DEFAULT_TITLE, TileDefaults.DEFAULT_TITLE)
                == TileDefaults.TITLE_TYPE_CUSTOM) {
            info.title = prefs.getString(TileDefaults.PREF_DEFAULT_TITLE_TEXT, TileDefaults.DEFAULT_TITLE_TEXT);
        }
        // Icon type 1 is the image stored as Base64 PNG, 2 is no icon (a clear one); the icon is
        // then kept with the tile.
        int iconType = prefs.getInt(TileDefaults.PREF_DEFAULT_ICON, 0);
        String iconImage = prefs.getString(TileDefaults.PREF_DEFAULT_ICON_IMAGE, null);
        // Type 1 without a stored image leaves the icon as it was, and so does any type other than
        // 1 or 2. If the bytes do not decode, BitmapFactory returns null and the icon becomes
        // null.
        if (iconType == 1 && iconImage != null) {
            byte[] png = Base64.decode(iconImage, Base64.DEFAULT);
            info.icon = BitmapFactory.decodeByteArray(png, 0, png.length);
            info.customIcon = true;
        } else if (iconType == 2) {
            info.icon = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            info.customIcon = true;
        }
        // The background is computed from the tile's span, so spanX and spanY must be set before
        // this call.
        info.image = background(launcher, false, info.spanX, info.spanY);
    }

    /** Gives a new widget the settings' widget background, kept as its image. */
    static void prepareWidget(Launcher launcher, LauncherAppWidgetInfo info) {
        info.image = background(launcher, true, info.spanX, info.spanY);
    }

    /** The settings' background for a new shortcut or widget of the span, or null for none. */
    private static Bitmap background(Launcher launcher, boolean widget, int spanX, int spanY) {
        SharedPreferences prefs = launcher.preferences;
        // Alpha is applied only to the random colour and the image; a fixed colour keeps the alpha
        // stored with it.
        int alpha = widget ? prefs.getInt(TileDefaults.PREF_DEFAULT_WIDGET_BACKGROUND_ALPHA, TileDefaults.DEFAULT_WIDGET_BACKGROUND_ALPHA)
                : prefs.getInt(TileDefaults.PREF_DEFAULT_SHORTCUT_BACKGROUND_ALPHA, TileDefaults.DEFAULT_SHORTCUT_BACKGROUND_ALPHA);
        int type = widget ? prefs.getInt(TileDefaults.PREF_DEFAULT_WIDGET_BACKGROUND, TileDefaults.DEFAULT_WIDGET_BACKGROUND)
                : prefs.getInt(TileDefaults.PREF_DEFAULT_SHORTCUT_BACKGROUND, TileDefaults.DEFAULT_SHORTCUT_BACKGROUND);
        switch (type) {
            case TileDefaults.BACKGROUND_TYPE_COLOR:
                return colorBitmap(widget ? prefs.getInt(TileDefaults.PREF_DEFAULT_WIDGET_BACKGROUND_COLOR, TileDefaults.DEFAULT_WIDGET_BACKGROUND_COLOR)
                        : prefs.getInt(TileDefaults.PREF_DEFAULT_SHORTCUT_BACKGROUND_COLOR, TileDefaults.DEFAULT_SHORTCUT_BACKGROUND_COLOR));
            case TileDefaults.BACKGROUND_TYPE_COLOR_RANDOM:
                // Hue is a random whole degree from 0 to 359, at saturation 0.8 and value 0.6.
                return colorBitmap(Color.HSVToColor(alpha, new float[]{random.nextInt(360), 0.8f, 0.6f}));
            case TileDefaults.BACKGROUND_TYPE_IMAGE:
                String uri = prefs.getString(widget ? TileDefaults.PREF_DEFAULT_WIDGET_BACKGROUND_IMAGE
                        : TileDefaults.PREF_DEFAULT_SHORTCUT_BACKGROUND_IMAGE, "");
                // An empty stored URI means no image was chosen, which gives no background.
                if (uri.isEmpty()) {
                    return null;
                }
                // The picture is fetched at the pixel size of the span's cells. It is drawn at the
                // top-left of a new bitmap of that size through a paint that carries the alpha,
                // and any area it does not cover stays transparent.
                int[] size = launcher.workspace.getCellSize(spanX, spanY, false);
                Bitmap picked = ((LauncherApplication) launcher.getApplication()).getImageCache()
                        .getBitmap(Uri.parse(uri), size[0], size[1]);
                Bitmap image = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
                Paint paint = new Paint();
                paint.setAlpha(alpha);
                new Canvas(image).drawBitmap(picked, 0, 0, paint);
                return image;
            default:
                return null;
        }
    }

    private static Bitmap colorBitmap(int color) {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** The tiles on the screens that start the intent under the name. */
    static ArrayList<View> findShortcuts(Workspace workspace, Intent intent, String name) {
        // Intents are matched by their URI string form, so action, data, component and extras must
        // all agree. Titles match through TextUtils.equals, where two nulls count as equal.
        String uri = intent.toUri(0);
        ArrayList<View> found = new ArrayList<View>();
        for (int i = 0; i < workspace.getScreenCount(); i++) {
            ShortcutAndWidgetContainer container = workspace.getCellLayout(i).getShortcutsAndWidgets();
            for (int j = 0; j < container.getChildCount(); j++) {
                View child = container.getChildAt(j);
                // Only the direct children of each screen are checked, so tiles inside folders are
                // not found.
                if (child.getTag() instanceof AppShortcutInfo) {
                    AppShortcutInfo info = (AppShortcutInfo) child.getTag();
                    if (info.intent != null && uri.equals(info.intent.toUri(0)) && TextUtils.equals(name, info.title)) {
                        found.add(child);
                    }
                }
            }
        }
        return found;
    }
}
