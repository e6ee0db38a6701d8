/*
 * Builds the launcher's themed icon cache from an icon pack. applyTheme loads the pack's
 * resources, picks a loader by themeType and loads the back, upon and mask layers. If no layer
 * needs a choice, it rebuilds the cache, saves preferences and returns 1. Otherwise it returns 0,
 * and the caller must then call setInputListener, whose choosers store the picked layers and call
 * onInputComplete, before finishUserInput rebuilds and saves. rebuildIconCache themes every
 * launcher and shortcut-creating activity through getThemedBitmap and buildIcon.
 */
package com.aldador.tilepro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import iconcache.NamedIcon;
import com.aldador.tilepro.settings.dialog.IconPickerDialog;

public final class IconCacheBuilder
{

    /**
     * Only stores the configuration and opens the two preference files; no pack resources are
     * loaded until applyTheme. iconSize is copied from IconCache.iconSize here, so every later
     * scaling targets that size.
     */
    public IconCacheBuilder(Context context, String iconPackPackage, int themeType)
    {
        defaultScale = 1.0F;
        new TypedValue();
        displayMetrics = new DisplayMetrics();
        this.context = context;
        packageManager = context.getPackageManager();
        this.iconPackPackage = iconPackPackage;
        this.themeType = themeType;
        iconSize = IconCache.iconSize;
        prefs = context.getSharedPreferences(LauncherApplication.getSharedPreferencesName(), 0);
        themePrefs = context.getSharedPreferences(getThemePrefsName(), 0);
        ((WindowManager)context.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
    }

    /**
     * Adds one NamedIcon per activity resolving the intent, keyed as package/class by
     * joinPackagePath and scaled to iconSize. Activities whose bitmap is null are logged and
     * skipped, and the returned count covers only the added ones.
     */
    private int loadActivityIcons(PackageManager packagemanager, Intent intent, List list)
    {
        int added = 0;
        for(ResolveInfo resolveinfo : packagemanager.queryIntentActivities(intent, 0))
        {
            Bitmap bitmap = getThemedBitmap(resolveinfo.activityInfo);
            if(bitmap != null && (bitmap.getWidth() != iconSize || bitmap.getHeight() != iconSize))
            {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, iconSize, iconSize, true);
                bitmap.recycle();
                bitmap = scaled;
            }
            if(bitmap != null)
            {
                ActivityInfo activityinfo = resolveinfo.activityInfo;
                list.add(new NamedIcon(joinPackagePath(activityinfo.packageName, activityinfo.name), bitmap));
                added++;
                continue;
            }
            Log.d("IconCacheBuilder", "Null bitmap: " + resolveinfo.activityInfo.name);
        }
        return added;
    }

    /**
     * Resolution order: the pack's drawable for this component, then the application's own icon
     * put through the layers, then the system default icon. The pack is consulted only once
     * applyTheme has set componentMapper and resources. resetThemeState nulls resources, which
     * turns the pack lookup off.
     */
    private Bitmap getThemedBitmap(ActivityInfo activityinfo)
    {
        Log.d("IconCacheBuilder", "getThemeBitmap : " + activityinfo.packageName + " - " + activityinfo.name);
        if(componentMapper != null && resources != null)
        {
            String drawableName;
            // With directMap, the mapper output is itself the drawable name. Otherwise it is a key
            // into iconMappings, and an unmapped component yields null and falls through to the
            // application icon.
            if(directMap)
            {
                drawableName = componentMapper.mapName(activityinfo);
            } else
            {
                drawableName = (String)iconMappings.get(componentMapper.mapName(activityinfo));
            }
            if(drawableName != null)
            {
                int drawableId = resources.getIdentifier(drawableName, "drawable", iconPackPackage);
                if(drawableId > 0)
                {
                    // alwaysTemplate puts even pack-supplied icons through buildIcon, at full
                    // iconSize with zero offset, so the layers are drawn over them. A null result
                    // from buildIcon keeps the raw bitmap.
                    if(alwaysTemplate)
                    {
                        Bitmap bitmap = IconCache.loadBitmapCopy(resources, drawableId);
                        if(bitmap != null)
                        {
                            Bitmap built = buildIcon(iconBack, iconUpon, iconMask, bitmap, iconSize, iconSize, 0);
                            if(built == null)
                                return bitmap;
                            bitmap.recycle();
                            return built;
                        }
                        // In the template path, a failed load goes straight to the default icon
                        // without trying the application's icon.
                        Log.d("IconCacheBuilder", "Using default bitmap 3");
                        return getDefaultIcon();
                    }
                    // Without alwaysTemplate, the pack drawable is used as it is, only scaled to
                    // IconCache.iconSize. A failed load falls through to the application icon
                    // below.
                    Bitmap bitmap = IconCache.loadBitmapCopy(resources, drawableId);
                    if(bitmap != null)
                    {
                        if(bitmap.getWidth() == IconCache.iconSize && bitmap.getHeight() == IconCache.iconSize)
                            return bitmap;
                        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, IconCache.iconSize, IconCache.iconSize, true);
                        bitmap.recycle();
                        return scaled;
                    }
                }
            }
        }
        // Fall back to the application's own icon
        Resources appResources = null;
        // getResourcesForApplication throws when the package cannot be found. appResources then
        // stays null and the default icon is used.
        try
        {
            appResources = packageManager.getResourcesForApplication(activityinfo.applicationInfo);
        }
        catch(PackageManager.NameNotFoundException namenotfoundexception)
        {
        }
        if(appResources != null)
        {
            // getIconResource gives the activity's own icon or, failing that, its application's; 0
            // means neither has one.
            int iconId = activityinfo.getIconResource();
            if(iconId != 0)
                return loadResourceIcon(appResources, iconId);
        }
        Log.d("IconCacheBuilder", "Using default bitmap 1");
        return getDefaultIcon();
    }

    /**
     * Icons that do not come from the pack are shrunk to scaledSize and placed at iconOffset
     * inside the layers. With the default scale of 1, they fill the whole iconSize. A null result
     * from buildIcon keeps the unlayered bitmap, and a failed load uses the default icon.
     */
    private Bitmap loadResourceIcon(Resources iconResources, int i)
    {
        Bitmap bitmap = IconCache.loadBitmapCopy(iconResources, i);
        if(bitmap != null)
        {
            Bitmap built = buildIcon(iconBack, iconUpon, iconMask, bitmap, iconSize, scaledSize, iconOffset);
            if(built != null)
            {
                bitmap.recycle();
                bitmap = built;
            }
        } else
        {
            Log.d("IconCacheBuilder", "Using default bitmap 2");
            bitmap = getDefaultIcon();
        }
        return bitmap;
    }

    /**
     * Draws the back layer, the icon scaled to {@code iconSizeInner} at {@code offset}, cuts out the mask
     * and draws the upon layer on a new bitmap of {@code size} x {@code size}.
     */
    public static Bitmap buildIcon(Bitmap back, Bitmap upon, Bitmap mask, Bitmap icon, int size, int iconSizeInner, int offset)
    {
        // A null icon is a caller error rather than a case to skip, since the result's pixel
        // config comes from it.
        if(icon == null)
            throw new IllegalStateException("buildIcon was given a null icon");

        // All drawing goes through the one static canvas, which is pointed at the new result
        // bitmap on each call.
        Bitmap result = Bitmap.createBitmap(size, size, icon.getConfig());
        drawCanvas.setBitmap(result);
        if(back != null)
            drawCanvas.drawBitmap(back, 0.0F, 0.0F, bitmapPaint);
        // Icons already at iconSizeInner are drawn directly; others go through a temporary scaled
        // copy that is recycled once drawn. Example: size 72, iconSizeInner 50 and offset 11 leave
        // an 11 pixel border on every side, since 72 - 50 - 11 = 11.
        if(icon.getWidth() == iconSizeInner && icon.getHeight() == iconSizeInner)
        {
            drawCanvas.drawBitmap(icon, offset, offset, bitmapPaint);
        } else
        {
            Bitmap scaled = Bitmap.createScaledBitmap(icon, iconSizeInner, iconSizeInner, true);
            drawCanvas.drawBitmap(scaled, offset, offset, bitmapPaint);
            scaled.recycle();
        }
        // maskPaint's DST_OUT mode clears the back and icon pixels wherever the mask is opaque.
        // The upon layer is drawn afterwards, so the mask never cuts into it.
        if(mask != null)
            drawCanvas.drawBitmap(mask, 0.0F, 0.0F, maskPaint);
        if(upon != null)
            drawCanvas.drawBitmap(upon, 0.0F, 0.0F, bitmapPaint);
        return result;
    }

    public static String getThemePrefsName()
    {
        return "theme";
    }

    /**
     * A class name starting with '.' is relative to the package: com.a with .Main gives
     * com.a/com.a.Main, the same as com.a.Main does. An empty class name throws from charAt.
     */
    public static String joinPackagePath(String packageName, String className)
    {
        if(className.charAt(0) == '.')
            return packageName + "/" + packageName + className;
        else
            return packageName + "/" + className;
    }

    /**
     * titleId is the string resource id used for the dialog title. Drawables that fail to load are
     * dropped and labels are numbered only over the ones kept, so bitmaps, labels and names stay
     * index-aligned and labels run #1, #2 without gaps.
     */
    private void showDrawableChooser(int titleId, List drawableNames, ResourceSelectionCallback resourceselectioncallback)
    {
        List bitmaps = new ArrayList();
        List labels = new ArrayList();
        List names = new ArrayList();
        int number = 1;

        for(String name : (List<String>)drawableNames)
        {
            int drawableId = resources.getIdentifier(name, "drawable", iconPackPackage);
            Bitmap bitmap = null;
            if(drawableId > 0)
            {
                bitmap = IconCache.loadBitmapCopy(resources, drawableId);
                // The candidates are scaled to iconSize only for the picker preview; the listener
                // reloads the chosen drawable by name.
                if(bitmap != null && (bitmap.getWidth() != iconSize || bitmap.getHeight() != iconSize))
                {
                    Bitmap scaled = Bitmap.createScaledBitmap(bitmap, iconSize, iconSize, true);
                    bitmap.recycle();
                    bitmap = scaled;
                }
            }
            if(bitmap != null)
            {
                bitmaps.add(bitmap);
                labels.add("#" + number);
                names.add(name);
                number++;
                continue;
            }
            Log.e("IconCacheBuilder", "Error getting theme drawable: " + name);
        }

        // names is passed alongside labels and bitmaps at the same indexes.
        // ResourceSelectionAdapter turns the selected value into a String for the callback.
        IconPickerDialog iconpickerdialog = new IconPickerDialog(context, context.getResources().getString(titleId), (CharSequence[])labels.toArray(new CharSequence[labels.size()]), (CharSequence[])names.toArray(new CharSequence[names.size()]), (Bitmap[])bitmaps.toArray(new Bitmap[bitmaps.size()]));
        iconpickerdialog.setOnIconSelectedListener(new ResourceSelectionAdapter(resourceselectioncallback));
        iconpickerdialog.show();
    }

    /**
     * Loads the back, upon and mask layers. Returns true if the user has to choose between several
     * back or upon drawables.
     */
    private boolean loadIconLayers(List backs, List upons, String mask, float f)
    {
        boolean backChoice = false;
        boolean uponChoice = false;
        // A non-positive scale means full size. Example: iconSize 72 with f 0.7 gives scaledSize
        // (int)50.4 = 50 and iconOffset (int)(22 * 0.5) = 11, which centres the icon; f 1.0 gives
        // 72 and 0.
        defaultScale = f <= 0.0F ? 1.0F : f;
        scaledSize = (int)(defaultScale * (float)iconSize);
        iconOffset = (int)((float)(iconSize - scaledSize) * 0.5F);
        // A single back is loaded at once and scaled to iconSize; several are left for the user to
        // pick, and the field is not touched here. A null or empty list, or a name with no
        // drawable, also leaves iconBack as it was. A drawable that fails to load sets it to null.
        if(backs != null && backs.size() > 0)
        {
            if(backs.size() != 1)
            {
                backChoice = true;
            } else
            {
                int backId = resources.getIdentifier((String)backs.get(0), "drawable", iconPackPackage);
                if(backId > 0)
                {
                    Bitmap bitmap = IconCache.loadBitmapCopy(resources, backId);
                    if(bitmap != null)
                    {
                        if(bitmap.getWidth() != iconSize || bitmap.getHeight() != iconSize)
                        {
                            iconBack = Bitmap.createScaledBitmap(bitmap, iconSize, iconSize, true);
                            bitmap.recycle();
                        } else
                        {
                            iconBack = bitmap;
                        }
                    } else
                    {
                        iconBack = null;
                    }
                }
            }
        }
        // The upon layer follows the same rules as the back layer, writing iconUpon.
        if(upons != null && upons.size() > 0)
        {
            if(upons.size() != 1)
            {
                uponChoice = true;
            } else
            {
                int uponId = resources.getIdentifier((String)upons.get(0), "drawable", iconPackPackage);
                if(uponId > 0)
                {
                    Bitmap bitmap = IconCache.loadBitmapCopy(resources, uponId);
                    if(bitmap != null)
                    {
                        if(bitmap.getWidth() != iconSize || bitmap.getHeight() != iconSize)
                        {
                            iconUpon = Bitmap.createScaledBitmap(bitmap, iconSize, iconSize, true);
                            bitmap.recycle();
                        } else
                        {
                            iconUpon = bitmap;
                        }
                    } else
                    {
                        iconUpon = null;
                    }
                }
            }
        }
        // The mask has no choice step: the one name is loaded and scaled to iconSize, with the
        // same keep-or-null rules.
        if(mask != null)
        {
            int maskId = resources.getIdentifier(mask, "drawable", iconPackPackage);
            if(maskId > 0)
            {
                Bitmap bitmap = IconCache.loadBitmapCopy(resources, maskId);
                if(bitmap != null)
                {
                    if(bitmap.getWidth() != iconSize || bitmap.getHeight() != iconSize)
                    {
                        iconMask = Bitmap.createScaledBitmap(bitmap, iconSize, iconSize, true);
                        bitmap.recycle();
                    } else
                    {
                        iconMask = bitmap;
                    }
                } else
                {
                    iconMask = null;
                }
            }
        }
        return backChoice || uponChoice;
    }

    /**
     * commit finishes the write before returning. The theme file receives the same key-to-drawable
     * pairs that getThemedBitmap looks up, and it is cleared only when there are no mappings.
     */
    private void savePreferences()
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("user_icon_default_scale", defaultScale).putString("user_iconpack", iconPackPackage).putBoolean("user_direct_map", directMap).putBoolean("user_always_template", alwaysTemplate).putInt("user_icon_map_type", mapType).commit();
        if(iconMappings != null)
        {
            SharedPreferences.Editor themeEditor = themePrefs.edit();
            for(Map.Entry entry : (Set<Map.Entry>)iconMappings.entrySet())
                themeEditor.putString((String)entry.getKey(), (String)entry.getValue());

            themeEditor.commit();
        } else
        {
            themePrefs.edit().clear().commit();
        }
    }

    /**
     * Returns to the no-pack state. The call to loadIconLayers with scale 1 sets scaledSize to
     * iconSize and iconOffset to 0 before the cache is rebuilt and the cleared state is saved.
     */
    private void resetThemeState()
    {
        iconPackPackage = null;
        resources = null;
        themeType = -1;
        iconMappings = null;
        alwaysTemplate = false;
        loadIconLayers(null, null, null, 1.0F);
        rebuildIconCache();
        savePreferences();
    }

    /**
     * The old cache is cleared first. Then the layer bitmaps that are set, under the fixed names
     * IconBack, IconUpon and IconMask, the default icon and every launcher and shortcut-creator
     * icon are saved as one array. The layers must be loaded before this runs, because
     * getThemedBitmap draws with them. Always returns true.
     */
    private boolean rebuildIconCache()
    {
        PackageManager packagemanager = context.getPackageManager();
        LauncherModel.clearIconCache(context);
        List icons = new ArrayList();
        if(iconBack != null)
            icons.add(new NamedIcon("IconBack", iconBack));
        if(iconUpon != null)
            icons.add(new NamedIcon("IconUpon", iconUpon));
        if(iconMask != null)
            icons.add(new NamedIcon("IconMask", iconMask));
        icons.add(new NamedIcon("DefaultIcon", getDefaultIcon()));
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        loadActivityIcons(packagemanager, intent, icons);
        loadActivityIcons(packagemanager, new Intent("android.intent.action.CREATE_SHORTCUT"), icons);
        LauncherModel.saveIconCache(context, (NamedIcon[])icons.toArray(new NamedIcon[icons.size()]));
        return true;
    }

    /**
     * The platform's default app icon, put through the same layers and scaling as any application
     * icon.
     */
    private Bitmap getDefaultIcon()
    {
        return loadResourceIcon(Resources.getSystem(), android.R.mipmap.sym_def_app_icon);
    }

    /**
     * Valid only after applyTheme has returned 0, since it reads parseResult. Lists with a single
     * entry were already loaded by loadIconLayers, so only lists with more than one entry are
     * offered.
     */
    public final void setInputListener(InputCompleteListener inputcompletelistener)
    {
        inputListener = inputcompletelistener;
        if(inputListener == null)
        {
            throw new IllegalArgumentException("No input listener specified");
        } else
        {
            List upons = null;
            List backs = null;
            if(parseResult.iconBacks.size() > 1)
                backs = parseResult.iconBacks;
            if(parseResult.iconUpons.size() > 1)
                upons = parseResult.iconUpons;
            promptForIconLayers(backs, upons);
            return;
        }
    }

    /**
     * The back chooser carries the upon list into IconBackListener, which calls back here with
     * backs null so the upon chooser comes next. With both lists null, nothing is shown.
     */
    final void promptForIconLayers(List backs, List upons)
    {
        if(backs != null)
            showDrawableChooser(R.string.icon_pack_choose_back, backs, new IconBackListener(this, upons));
        else
        if(upons != null)
            showDrawableChooser(R.string.icon_pack_choose_upon, upons, new IconUponListener(this));
    }

    /**
     * A missing package, a negative themeType or a null parse result each fall back to
     * resetThemeState and return 1. Types 0, 2, 3 and 4 share IconXmlMapper, type 1 is
     * AppFilterLoader, and any type outside 0 to 5 throws.
     */
    public final int applyTheme()
    {
        int i;
        // A pack that can no longer be found is forgotten here, so the check below falls back to
        // resetThemeState.
        if(iconPackPackage != null)
            try
            {
                resources = packageManager.getResourcesForApplication(iconPackPackage);
            }
            catch(PackageManager.NameNotFoundException namenotfoundexception)
            {
                iconPackPackage = null;
                resources = null;
            }
        if(iconPackPackage == null || resources == null || themeType < 0)
        {
            resetThemeState();
            i = 1;
        } else
        {
            // A fresh map on each run, handed to the chosen loader.
            iconMappings = new HashMap();
            AppFilterBase iconpackbuilder;
            switch(themeType)
            {
            case 0:
            case 2:
            case 3:
            case 4:
                iconpackbuilder = new IconXmlMapper(resources, themeType, iconPackPackage, iconMappings);
                break;

            case 1:
                iconpackbuilder = new AppFilterLoader(resources, themeType, iconPackPackage, iconMappings);
                break;

            case 5:
                iconpackbuilder = new XmlThemeLoader(resources, themeType, iconPackPackage, iconMappings);
                break;

            default:
                throw new IllegalArgumentException("Unknown theme type: " + themeType);
            }
            iconpackbuilder.reset();
            parseResult = iconpackbuilder.buildIconPack();
            if(parseResult == null)
            {
                resetThemeState();
                i = 1;
            } else
            {
                // The parsed settings drive later lookups. mapType selects the
                // ComponentNameMapper, and directMap decides whether its output is a drawable name
                // or a key into iconMappings.
                mapType = parseResult.mapType;
                directMap = parseResult.directMap;
                alwaysTemplate = parseResult.alwaysTemplate;
                componentMapper = ComponentNameMapper.forMapType(parseResult.mapType);
                // false means every layer resolved without a choice, so the cache is built and
                // saved now and 1 is returned. true returns 0 and leaves the rebuild to
                // finishUserInput once the user has picked.
                if(!loadIconLayers(parseResult.iconBacks, parseResult.iconUpons, parseResult.iconMask, parseResult.defaultScale))
                {
                    rebuildIconCache();
                    savePreferences();
                    i = 1;
                } else
                {
                    i = 0;
                }
            }
        }
        return i;
    }

    public final boolean hasInputListener()
    {
        boolean flag;
        if(inputListener != null)
            flag = true;
        else
            flag = false;
        return flag;
    }

    /**
     * Finishes the 0 path of applyTheme. It relies on the listeners having stored the chosen
     * layers, then rebuilds and saves just as the 1 path does.
     */
    public final int finishUserInput()
    {
        if(inputListener == null)
        {
            throw new IllegalStateException("getUserInput() was not called");
        } else
        {
            rebuildIconCache();
            savePreferences();
            return 1;
        }
    }

    /**
     * Flag 2 is Paint.FILTER_BITMAP_FLAG, which smooths scaled bitmap draws; flag 1 is
     * Paint.ANTI_ALIAS_FLAG for the mask.
     */
    private static Paint bitmapPaint = new Paint(2);
    private static Paint maskPaint = new Paint(1);
    /**
     * Shared by every buildIcon call, each of which points it at its own result bitmap.
     */
    private static Canvas drawCanvas;
    int iconSize;
    private DisplayMetrics displayMetrics;
    private Context context;
    private PackageManager packageManager;
    /**
     * Layer bitmaps at iconSize. iconBack and iconUpon are package-private because the chooser
     * listeners write them.
     */
    Bitmap iconBack;
    private Bitmap iconMask;
    Bitmap iconUpon;
    /**
     * Where icons that do not come from the pack sit within the layers, and their side length;
     * both are derived from defaultScale in loadIconLayers.
     */
    private int iconOffset;
    private int scaledSize;
    private HashMap iconMappings;
    /**
     * The result of the last applyTheme parse, read later by setInputListener.
     */
    private AppFilterSettings parseResult;
    private SharedPreferences prefs;
    private SharedPreferences themePrefs;
    /**
     * Set to -1 by resetThemeState. Any negative value makes applyTheme fall back to the reset.
     */
    private int themeType;
    private float defaultScale;
    private boolean alwaysTemplate;
    private boolean directMap;
    private int mapType;
    private ComponentNameMapper componentMapper;
    Resources resources;
    /**
     * Null until setInputListener is called; finishUserInput throws without it.
     */
    InputCompleteListener inputListener;

    String iconPackPackage;

    /**
     * maskPaint draws opaque black in DST_OUT mode, so only the mask's alpha decides what is
     * erased.
     */
    static
    {
        maskPaint.setColor(-16777216);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        drawCanvas = new Canvas();
    }

}
