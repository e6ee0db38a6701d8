/*
 * Helpers for the icon tests that put fake apps and real, aapt-built icon packs into Robolectric's
 * package manager. They also draw the small test bitmaps and answer the pickers. A test installs
 * its apps and a pack before it builds, then compares pixels with the colour constants here. The
 * aapt binary and the framework-res.apk path must exist on the machine that runs the tests.
 */
package com.aldador.tilepro.icons;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Installs, in Robolectric's package manager, the apps and the icon packs the icon tests need.
 * A pack is a real resource package: aapt packs the given appfilter xml and PNG drawables.
 */
final class IconPacks {
    /**
     * Opaque ARGB colours that tests compare by exact pixel value, so they must stay distinct from
     * one another.
     */
    static final int RED = 0xFFFF0000;
    static final int GREEN = 0xFF00C800;
    static final int BLUE = 0xFF0000FF;
    static final int YELLOW = 0xFFFFFF00;

    private IconPacks() {
    }

    /** Installs an app with one launcher activity, which has no icon of its own. */
    static ActivityInfo installApp(String packageName, String className) throws Exception {
        ComponentName component = new ComponentName(packageName, className);
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Adds the activity only when the component is missing, so calling this twice for the same
        // app is harmless.
        ActivityInfo info = packages.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN/LAUNCHER filter is what makes the app appear in launcher activity queries.
        packages.addIntentFilterForActivity(component, filter);
        return info;
    }

    /** Makes and installs an icon pack holding res/xml/appfilter.xml (unless null) and drawables. */
    static void installPack(String packageName, String appfilter, Map<String, Bitmap> drawables) throws Exception {
        // The pack's xml is stored as "appfilter", the name most tests expect.
        installPack(packageName, "appfilter", appfilter, drawables);
    }

    /** Makes and installs an icon pack holding res/xml/NAME.xml (unless null) and drawables. */
    static void installPack(String packageName, String xmlName, String xml, Map<String, Bitmap> drawables) throws Exception {
        // A new temporary folder each time, so packs never share files.
        File dir = Files.createTempDirectory("iconpack").toFile();
        File manifest = new File(dir, "AndroidManifest.xml");
        Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"" + packageName + "\"/>").getBytes(StandardCharsets.UTF_8));
        // The nodpi folder keeps the 8x8 drawables from being rescaled for screen density.
        File drawableDir = new File(dir, "res/drawable-nodpi");
        drawableDir.mkdirs();
        for (Map.Entry<String, Bitmap> drawable : drawables.entrySet()) {
            try (OutputStream out = new FileOutputStream(new File(drawableDir, drawable.getKey() + ".png"))) {
                drawable.getValue().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // With a null xml the pack holds drawables only, as the type 1 pack needs.
        if (xml != null) {
            File xmlDir = new File(dir, "res/xml");
            xmlDir.mkdirs();
            Files.write(new File(xmlDir, xmlName + ".xml").toPath(), xml.getBytes(StandardCharsets.UTF_8));
        }
        File apk = new File(dir, "pack.apk");
        // "-I" links against the framework resources so that the android namespace in the manifest
        // resolves. "-f" overwrites the output file.
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(),
                "-S", new File(dir, "res").getPath(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath())
                .inheritIO().start();
        // A failed pack build stops the test right here; its output is already visible through
        // inheritIO.
        assertEquals("aapt", 0, aapt.waitFor());

        // Loads the built APK's resources so they can be handed out for the pack.
        AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        Resources system = Resources.getSystem();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Only a bare PackageInfo is installed; the label, if any, is set later by the test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // Registers the resources under the package name, which is where the shadow package
        // manager looks them up for that package.
        ShadowPackageManager.resources.put(packageName,
                new Resources(assets, system.getDisplayMetrics(), system.getConfiguration()));
    }

    /** An 8x8 drawable of one colour. */
    static Bitmap solid(int color) {
        // ARGB_8888 keeps the exact colour, alpha included, through the PNG round trip.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** An 8x8 drawable whose right half has that colour and whose left half is clear. */
    static Bitmap rightHalf(int color) {
        // A new ARGB_8888 bitmap starts fully transparent, so only x 4 to 7 get painted.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(color);
        new Canvas(bitmap).drawRect(4, 0, 8, 8, paint);
        return bitmap;
    }

    /** Answers the picker on screen, which must have that title, with its item at that index. */
    static void pick(Activity activity, int titleId, int index) {
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Fails when a different picker is on screen, which is how the tests check the order of
        // prompts.
        assertEquals(activity.getString(titleId), shadowOf(picker).getTitle().toString());
        shadowOf(picker).clickOnItem(index);
    }
}
