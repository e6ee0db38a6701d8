package com.aldador.tilepro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.aldador.tilepro.settings.TileDefaults;

import java.util.ArrayList;
import java.util.Random;

/**
 * Helpers for the tiles that shortcuts and apps put on the screens: the defaults a new tile gets
 * from the settings (TileDefaults), and the search for the tiles of a shortcut.
 */
final class ShortcutUtils {
    private static final Random random = new Random();

    private ShortcutUtils() {
    }

    /**
     * Gives a new tile the settings' defaults: the title colour, the shortcut background (a colour,
     * a random colour or an image, kept as the tile's image) and, unless the tile keeps the name it
     * was given (a shortcut's), the custom title.
     */
    static void prepareShortcut(Launcher launcher, AppShortcutInfo info, boolean keepTitle) {
        SharedPreferences prefs = launcher.preferences;
        info.titleColor = prefs.getInt(TileDefaults.PREF_DEFAULT_TITLE_COLOR, TileDefaults.DEFAULT_TITLE_COLOR);
        if (!keepTitle && prefs.getInt(TileDefaults.PREF_DEFAULT_TITLE, TileDefaults.DEFAULT_TITLE)
                == TileDefaults.TITLE_TYPE_CUSTOM) {
            info.title = prefs.getString(TileDefaults.PREF_DEFAULT_TITLE_TEXT, TileDefaults.DEFAULT_TITLE_TEXT);
        }
        int alpha = prefs.getInt(TileDefaults.PREF_DEFAULT_SHORTCUT_BACKGROUND_ALPHA,
                TileDefaults.DEFAULT_SHORTCUT_BACKGROUND_ALPHA);
        switch (prefs.getInt(TileDefaults.PREF_DEFAULT_SHORTCUT_BACKGROUND, TileDefaults.DEFAULT_SHORTCUT_BACKGROUND)) {
            case TileDefaults.BACKGROUND_TYPE_COLOR:
                info.image = colorBitmap(prefs.getInt(TileDefaults.PREF_DEFAULT_SHORTCUT_BACKGROUND_COLOR,
                        TileDefaults.DEFAULT_SHORTCUT_BACKGROUND_COLOR));
                break;
            case TileDefaults.BACKGROUND_TYPE_COLOR_RANDOM:
                info.image = colorBitmap(Color.HSVToColor(alpha, new float[]{random.nextInt(360), 0.8f, 0.6f}));
                break;
            case TileDefaults.BACKGROUND_TYPE_IMAGE:
                String uri = prefs.getString(TileDefaults.PREF_DEFAULT_SHORTCUT_BACKGROUND_IMAGE, "");
                if (!uri.isEmpty()) {
                    int[] size = launcher.workspace.getCellSize(info.spanX, info.spanY, false);
                    Bitmap picked = ((LauncherApplication) launcher.getApplication()).getImageCache()
                            .getBitmap(Uri.parse(uri), size[0], size[1]);
                    info.image = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
                    Paint paint = new Paint();
                    paint.setAlpha(alpha);
                    new Canvas(info.image).drawBitmap(picked, 0, 0, paint);
                }
                break;
            default:
                break;
        }
    }

    private static Bitmap colorBitmap(int color) {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** The tiles on the screens that start the intent under the name. */
    static ArrayList<View> findShortcuts(Workspace workspace, Intent intent, String name) {
        String uri = intent.toUri(0);
        ArrayList<View> found = new ArrayList<View>();
        for (int i = 0; i < workspace.getScreenCount(); i++) {
            ShortcutAndWidgetContainer container = workspace.getCellLayout(i).getShortcutsAndWidgets();
            for (int j = 0; j < container.getChildCount(); j++) {
                View child = container.getChildAt(j);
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
