/*
 * Caches each activity's label and icon bitmap by ComponentName, filling an entry only when it is
 * first asked for. An icon comes from LauncherModel.findActivityIcon, else from an icon pack
 * drawable named through a ComponentNameMapper, else from the app's own icon resource, else from a
 * shared default; resource icons go through IconCacheBuilder.buildIcon with the theme's back, upon
 * and mask layers. reload reads the saved pack, mapping, template and scale settings, empties the
 * cache and rebuilds the layers and default. The constructor calls it once after fixing the icon
 * size and density, and public methods that touch the map hold its lock.
 */
package com.aldador.tilepro;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

import java.util.HashMap;

import compat.ApiLevel;

/**
 * Cache of application icons.
 */
public final class IconCache {
    /**
     * Pixel size from the app_icon_size dimension; static, so it is replaced whenever an IconCache
     * is constructed.
     */
    public static int iconSize;
    /**
     * Density bucket used by the static loadBitmapCopy and by getDrawableOrDefault; until a
     * constructor sets it, it is 0.
     */
    public static int targetDensity;

    private final PackageManager packageManager;
    /**
     * Maps ComponentName to IconCacheEntry; also the lock held by every public method that reads
     * or changes it.
     */
    private final HashMap entryCache;
    private final LauncherApplication app;

    /**
     * When true the mapper's output is the pack drawable name itself; when false it is a key
     * looked up in mapPrefs.
     */
    private boolean directMap;
    /**
     * When true, pack icons are composited with the theme layers instead of only being resized.
     */
    private boolean alwaysTemplate;
    private SharedPreferences mapPrefs;
    private String iconPackPackage;
    private Resources iconPackResources;
    private ComponentNameMapper iconMapType;

    private Bitmap defaultIcon;
    private Bitmap iconUpon;
    private Bitmap iconBack;
    private Bitmap iconMask;

    private float scaleFactor;
    private int scaledIconSize;
    private int iconMargin;

    /**
     * getDrawableForDensity is only called when the platform is at API 15 or later.
     */
    private static boolean hasDensityApi = ApiLevel.isAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1);

    public IconCache(final LauncherApplication app) {
        entryCache = new HashMap<>(50);
        app.getSystemService(Context.ACTIVITY_SERVICE);
        this.app = app;
        packageManager = app.getPackageManager();
        iconSize = app.getResources().getDimensionPixelSize(R.dimen.app_icon_size);

        int densityDpi = app.getResources().getDisplayMetrics().densityDpi;
        if (LauncherApplication.useLargeIcons()) {
            // Load icons from the next higher density bucket
            if (densityDpi == 120) {
                targetDensity = 160;
            } else if (densityDpi == 160) {
                targetDensity = 240;
            } else if (densityDpi == 240) {
                targetDensity = 320;
            } else if (densityDpi == 320) {
                // 320 has no higher bucket in this table, so it stays at 320.
                targetDensity = 320;
            } else {
                // Any other density, 480 or 213 for instance, gets 240.
                targetDensity = 240;
            }
        } else {
            targetDensity = app.getResources().getDisplayMetrics().densityDpi;
        }
        // reload runs last because it sizes icons from iconSize and loads the fallback icon at
        // targetDensity.
        reload();
    }

    /**
     * Forgets the icons loaded so far and reads the icon pack, its layers and scale as the last icon
     * build saved them, so that the icons loaded from now on follow that build.
     */
    public void reload() {
        // Entries built with the previous pack or layers are dropped so later requests rebuild
        // them.
        clear();
        //load selected icon pack
        iconPackResources = null;
        SharedPreferences mPrefs = app.getSharedPreferences(LauncherApplication.getSharedPreferencesName(), 0);
        String iconPack = mPrefs.getString("user_iconpack", "0");
        // "0" is the stored value for no pack; a pack that is no longer installed also leaves
        // iconPackResources null, which turns off pack lookups in loadIconForActivity.
        if (iconPack != null && !iconPack.equals("0")) {
            try {
                iconPackResources = packageManager.getResourcesForApplication(iconPack);
            } catch (PackageManager.NameNotFoundException ne) {
                iconPackResources = null;
            }
        }
        iconPackPackage = iconPack;
        // -1, the default, leaves iconMapType null and so also turns off pack lookups.
        int mapType = mPrefs.getInt("user_icon_map_type", -1);
        if (mapType < 0) {
            iconMapType = null;
        } else {
            iconMapType = ComponentNameMapper.forMapType(mapType);
        }
        directMap = mPrefs.getBoolean("user_direct_map", false);
        alwaysTemplate = mPrefs.getBoolean("user_always_template", false);
        // mapPrefs is only read for preference mapping; whenever iconMapType is set and directMap
        // is false this branch has run, so loadIconForActivity finds it assigned.
        if (mapType >= 0 && !directMap) {
            mapPrefs = app.getSharedPreferences(IconCacheBuilder.getThemePrefsName(), 0);
        }
        scaleFactor = mPrefs.getFloat("user_icon_default_scale", 1.0f);
        // Example: iconSize 96 and scale 0.8 give (int)76.8 = 76, and the margin is round((96 -
        // 76) * 0.5) = 10, centring the content.
        scaledIconSize = (int)(iconSize * scaleFactor);
        iconMargin = Math.round((iconSize - scaledIconSize) * 0.5f);

        Log.d("Launcher.IconCache", "scale=" + scaleFactor);
        Log.d("Launcher.IconCache", "sizee=" + scaledIconSize);
        Log.d("Launcher.IconCache", "margin=" + iconMargin);
        Log.d("Launcher.IconCache", "mapType=" + mapType);

        // The layers come first: a default icon built from the resource takes them.
        iconUpon = LauncherModel.loadThemeBitmap(this.app, "IconUpon");
        iconBack = LauncherModel.loadThemeBitmap(this.app, "IconBack");
        iconMask = LauncherModel.loadThemeBitmap(this.app, "IconMask");

        Bitmap background = LauncherModel.loadThemeBitmap(this.app, "DefaultIcon");
        // Without a theme DefaultIcon the system app icon is composited instead; if that cannot be
        // loaded, getIconFromResource hands back the defaultIcon still held from the previous
        // reload, or null on the first.
        if (background == null) {
            defaultIcon = getIconFromResource(Resources.getSystem(), android.R.mipmap.sym_def_app_icon);
        } else {
            defaultIcon = background;
        }

        Log.d("Launcher.IconCache", "mDefaultIconNull=" + (defaultIcon == null));
        Log.d("Launcher.IconCache", "mDefaultIconUponNull=" + (iconUpon == null));
        Log.d("Launcher.IconCache", "mDefaultIconBackNull=" + (iconBack == null));
        Log.d("Launcher.IconCache", "mDefaultIconContentScale=" + scaleFactor);

        // Called only after every field above is set.
        LauncherModel.onIconCacheLoaded();
    }

    /**
     * Fills an entry only on a miss, so labels and icons are computed once per component until
     * removeEntry or clear; callers hold the entryCache lock. labelCache, when given, is keyed by
     * the component LauncherModel derives from info and lets a batch of calls reuse labels already
     * loaded.
     */
    private IconCacheEntry getOrCreateEntry(ComponentName componentName, ResolveInfo info, HashMap labelCache) {
        IconCacheEntry entry = (IconCacheEntry) entryCache.get(componentName);
        if (entry == null) {
            entry = new IconCacheEntry();
            entryCache.put(componentName, entry);
            ComponentName cacheKey = LauncherModel.getComponentName(info);
            if (labelCache != null && labelCache.containsKey(cacheKey)) {
                entry.label = ((CharSequence) labelCache.get(cacheKey)).toString();
            } else {
                entry.label = info.loadLabel(packageManager).toString();
                if (labelCache != null) {
                    labelCache.put(cacheKey, entry.label);
                }
            }
            if (entry.label == null) {
                entry.label = info.activityInfo.name;
            }
            entry.icon = loadIconForActivity(info.activityInfo);
        }
        return entry;
    }

    /**
     * Tries, in order: the icon LauncherModel finds for the activity, a drawable from the icon
     * pack named through the mapper, the app's own icon resource composited by
     * getIconFromResource, and finally the shared defaultIcon.
     */
    private Bitmap loadIconForActivity(ActivityInfo activityInfo) {
        Bitmap icon = LauncherModel.findActivityIcon(app, activityInfo);
        if (icon == null) {
            Log.d("Launcher.IconCache", "BITMAP NOT FOUND: " + activityInfo.name);
            String mappedIconName;
            // Pack lookup needs both a mapper and the pack's resources.
            if (iconMapType != null && iconPackResources != null) {
                if (directMap) {
                    mappedIconName = iconMapType.mapName(activityInfo);
                } else {
                    // A component with no stored mapping gives null here and skips the pack.
                    mappedIconName = mapPrefs.getString(iconMapType.mapName(activityInfo), null);
                }
            } else {
                mappedIconName = null;
            }
            int iconResId;
            // An identifier of 0 means the pack has no drawable of that name, so the app's own
            // icon is used.
            if (mappedIconName != null && (iconResId = iconPackResources.getIdentifier(mappedIconName, "drawable", iconPackPackage)) > 0) {
                // Templated pack icons use the full iconSize with margin 0, not scaledIconSize and
                // iconMargin; if the pack bitmap cannot be made, defaultIcon is returned without
                // trying the app's own icon.
                if (alwaysTemplate) {
                    Bitmap iconbmp = loadBitmapCopy(iconPackResources, iconResId);
                    if (iconbmp != null) {
                        Bitmap buildeddrawable = IconCacheBuilder.buildIcon(iconBack, iconUpon, iconMask, iconbmp, iconSize, iconSize, 0);
                        if (buildeddrawable != null) {
                            iconbmp.recycle();
                            iconbmp = buildeddrawable;
                        }
                        return iconbmp;
                    }
                    return defaultIcon;
                }
                Bitmap iconbmp = loadBitmapCopy(iconPackResources, iconResId);
                if (iconbmp != null) {
                    // A pack bitmap of another size, say 192x144 with iconSize 96, is stretched to
                    // 96x96 and the original recycled; a null load falls through to the app's own
                    // icon.
                    if (iconbmp.getWidth() != iconSize || iconbmp.getHeight() != iconSize) {
                        Bitmap scaledbmp = Bitmap.createScaledBitmap(iconbmp, iconSize, iconSize, true);
                        iconbmp.recycle();
                        iconbmp = scaledbmp;
                    }
                    return iconbmp;
                }
            }
            Resources resources = null;
            try {
                resources = packageManager.getResourcesForApplication(activityInfo.applicationInfo);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            if (resources != null) {
                int iconId = activityInfo.getIconResource();
                // An activity with no icon resource gets defaultIcon, the same object
                // isDefaultIcon compares against.
                if (iconId != 0) {
                    return getIconFromResource(resources, iconId);
                }
            }
            icon = defaultIcon;
        }
        return icon;
    }

    /**
     * A BitmapDrawable's copy is immutable and separate from the resource's bitmap. Any other
     * drawable, such as an adaptive icon, is drawn at its own size; one without a size gives null.
     */
    public static Bitmap loadBitmapCopy(Resources res, int resId) {
        Drawable d;
        if (hasDensityApi) {
            d = res.getDrawableForDensity(resId, targetDensity);
        } else {
            d = res.getDrawable(resId);
        }

        Bitmap bitmap = null;
        if (d instanceof BitmapDrawable) {
            Bitmap bmp = ((BitmapDrawable)d).getBitmap();
            bitmap = bmp.copy(bmp.getConfig(), false);
            // Clears the drawable's callback now that only the copied pixels are kept.
            d.setCallback(null);
        } else if (d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            // Bounds are set to the new bitmap so the drawable fills it at its intrinsic size.
            d.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            d.draw(new Canvas(bitmap));
        }
        return bitmap;
    }

    private Drawable createDefaultDrawable() {
        // Builds a fresh bitmap on every call rather than reusing defaultIcon.
        Bitmap mDefaultBitmap = getDefaultIcon();
        return mDefaultBitmap != null ? new BitmapThumbnailDrawable(mDefaultBitmap) : null;
    }

    public final Bitmap getDefaultIcon() {
        // Always starts from the system app icon, ignoring a theme DefaultIcon; when buildIcon
        // gives null, the plain copy is returned.
        Bitmap defaultbitmap = loadBitmapCopy(Resources.getSystem(), android.R.mipmap.sym_def_app_icon);
        Bitmap buildedbitmap = IconCacheBuilder.buildIcon(iconBack, iconUpon, iconMask, defaultbitmap, iconSize, scaledIconSize, iconMargin);
        if (buildedbitmap != null) {
            defaultbitmap.recycle();
            defaultbitmap = buildedbitmap;
        }
        return defaultbitmap;
    }

    public final Bitmap getIconForIntent(final Intent intent) {
        Bitmap bitmap;
        synchronized (entryCache) {
            // Both a resolved activity and an explicit component are needed; otherwise defaultIcon
            // is returned and nothing is cached.
            final ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
            final ComponentName component = intent.getComponent();

            if (resolveInfo != null && component != null) {
                bitmap = getOrCreateEntry(component, resolveInfo, null).icon;
            } else {
                bitmap = defaultIcon;
            }
        }
        return bitmap;
    }

    public final Bitmap getIconFromResource(final Resources res, final int resId) {
        Bitmap icon;
        Bitmap table;
        Bitmap loadedicon = loadBitmapCopy(res, resId);
        if (loadedicon != null) {
            // Passes iconSize, scaledIconSize and iconMargin to buildIcon; the source is recycled
            // only when a composite replaces it, and a resource that loads to null gives
            // defaultIcon.
            table = IconCacheBuilder.buildIcon(iconBack, iconUpon, iconMask, loadedicon, iconSize, scaledIconSize, iconMargin);
            if (table != null) {
                loadedicon.recycle();
                icon = table;
            } else {
                icon = loadedicon;
            }
        } else {
            icon = defaultIcon;
        }
        return icon;
    }

    /**
     * Returns the activity's drawable at targetDensity without the theme layers; a missing package
     * or a zero icon id gives a freshly built default drawable.
     */
    public final Drawable getActivityIcon(ActivityInfo activityinfo) {
        Resources activityRes = null;
        try {
            activityRes = packageManager.getResourcesForApplication(activityinfo.applicationInfo);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (activityRes != null) {
            int iconId = activityinfo.getIconResource();
            if (iconId != 0)
                return getDrawableOrDefault(activityRes, iconId);
        }

        return createDefaultDrawable();
    }

    public final Drawable getResolveIcon(ResolveInfo resolveinfo) {
        return getActivityIcon(resolveinfo.activityInfo);
    }

    public final Drawable getIconFromPackage(final String packageName, final int iconRes) {
        Drawable drawable = null;
        Resources res = null;
        try {
            res = packageManager.getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // An unknown package or an icon id of 0 gives the default drawable.
        if (res != null && iconRes != 0) {
            drawable = getDrawableOrDefault(res, iconRes);
        } else {
            drawable = createDefaultDrawable();
        }
        return drawable;
    }

    /**
     * The next request for this component rebuilds its entry.
     */
    public final void removeEntry(final ComponentName componentName) {
        synchronized (entryCache) {
            entryCache.remove(componentName);
        }
    }

    public final void fillItemInfo(final AppInfo application, final ResolveInfo info, final HashMap labelCache) {
        synchronized (entryCache) {
            // The AppInfo gets the cached bitmap object itself, shared with the entry.
            final IconCacheEntry entry = getOrCreateEntry(application.componentName, info, labelCache);
            application.title = entry.label;
            application.iconBitmap = entry.icon;
        }
    }

    public final boolean isDefaultIcon(Bitmap icon) {
        // Compares references, so only the defaultIcon object itself matches; a bitmap from
        // getDefaultIcon is a new object and does not.
        return defaultIcon == icon;
    }

    public final Drawable getDrawableOrDefault(Resources mResources, int iconId) {
        Drawable icon = null;
        try {
            if (hasDensityApi) {
                icon = mResources.getDrawableForDensity(iconId, IconCache.targetDensity);
            } else {
                icon = mResources.getDrawable(iconId);
            }
        } catch (Resources.NotFoundException ignored) {
        }
        // A missing resource, or a null result, falls back to the default drawable.
        if (icon == null) {
            icon = createDefaultDrawable();
        }
        return icon;
    }

    public final void clear() {
        synchronized (entryCache) {
            entryCache.clear();
        }
    }
}
