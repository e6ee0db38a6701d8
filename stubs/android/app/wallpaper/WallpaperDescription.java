package android.app.wallpaper;

/**
 * Stand-in, on the test class path only, for a framework class of Android 16 that android-all 15
 * lacks: Robolectric 4.18.1's WallpaperManager shadow names it in a method signature, so without
 * it WallpaperManager.getInstance fails on SDK 35. Nothing calls it.
 */
public final class WallpaperDescription {
}
