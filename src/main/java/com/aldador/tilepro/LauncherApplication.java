/*
 * Process-wide state of the launcher. It holds static settings such as the default screen, screen
 * facts read from the system resources, and icon and image caches owned by the application
 * instance. The caches are built on first access, not at startup, so the getters are the only way
 * to reach them.
 */
package com.aldador.tilepro;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;

/**
 * The application: holds the icon and image caches and the facts about the screen that the rest
 * of the launcher reads statically.
 */
public class LauncherApplication extends Application {
    /** The screen, zero-based, that the workspace opens on and returns to. */
    public static int defaultScreen;
    /** Set once the setup wizard has been opened in this process. */
    public static boolean wizardStarted;

    private IconCache iconCache;
    private ImageCache imageCache;

    /** The shared preferences that hold every setting of the launcher. */
    public static String getSharedPreferencesName() {
        return "com.aldador.tilepro_preferences";
    }

    /** Display density of the device (1.0 at 160 dpi). */
    public static float getScreenDensity() {
        // Read from the system resources rather than the app's, so it needs no context.
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /** Whether the device has a large or extra-large screen. */
    public static boolean isScreenLarge() {
        // Masks out the size bits of screenLayout. The size constants rise from small to
        // extra-large, so any value at or above LARGE counts as large.
        int size = Resources.getSystem().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Large screens load their icons from the next higher density. */
    public static boolean useLargeIcons() {
        return isScreenLarge();
    }

    /** The icon cache, made on first use. */
    public IconCache getIconCache() {
        // Later calls return the same instance, so every caller shares one cache.
        if (iconCache == null) {
            iconCache = new IconCache(this);
        }
        return iconCache;
    }

    /** The image cache, made on first use. */
    public ImageCache getImageCache() {
        if (imageCache == null) {
            // Built the same way as the icon cache: once, on the first call.
            imageCache = new ImageCache(this);
        }
        return imageCache;
    }

    /** A dragged item reached an edge of the screen: a click tells the user it is about to scroll. */
    public static void onScrollAreaEntered(Context context) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEY_CLICK);
    }
}
