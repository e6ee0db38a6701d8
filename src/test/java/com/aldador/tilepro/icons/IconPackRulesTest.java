/*
 * Checks how IconCacheBuilder reads packs of different theme types and how it asks the user for
 * layers. Every test installs its apps and a pack through IconPacks, builds with a given type and
 * compares pixels of the icon that LauncherModel stored. The return value of `applyTheme` is 1
 * when the build finished and 0 when it is waiting for picks. In that case the picks go through
 * dialogs on an Activity, and `finishUserInput` completes the build.
 */
package com.aldador.tilepro.icons;

import static com.aldador.tilepro.icons.IconPacks.BLUE;
import static com.aldador.tilepro.icons.IconPacks.GREEN;
import static com.aldador.tilepro.icons.IconPacks.RED;
import static com.aldador.tilepro.icons.IconPacks.YELLOW;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;

import com.aldador.tilepro.IconCacheBuilder;
import com.aldador.tilepro.LauncherApplication;
import com.aldador.tilepro.LauncherModel;
import com.aldador.tilepro.R;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** How IconCacheBuilder reads each kind of pack and asks for its layers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconPackRulesTest {
    private LauncherApplication app;

    @Before
    public void setUp() {
        // The Robolectric application is recreated for each test, so installed packs do not carry
        // over between tests.
        app = (LauncherApplication) RuntimeEnvironment.getApplication();
        app.getIconCache();
    }

    @Test
    public void eachThemeTypeFindsTheDrawableOfAListedApp() throws Exception {
        ActivityInfo notes = IconPacks.installApp("com.example.notes", "com.example.notes.Main");
        ActivityInfo settings = IconPacks.installApp("com.android.settings", "com.android.settings.Settings");

        // Type 1 without an appfilter: the drawable is named after the activity class.
        IconPacks.installPack("com.example.direct", null, Map.of("com_example_notes_main", IconPacks.solid(GREEN)));
        // Type 1 needs no xml at all: the drawable name is the class name in lower case with dots
        // turned into underscores.
        assertEquals(1, new IconCacheBuilder(app, "com.example.direct", 1).applyTheme());
        assertEquals(GREEN, LauncherModel.findActivityIcon(app, notes).getPixel(24, 24));

        // Type 5: the appfilter names the app by an icon id.
        IconPacks.installPack("com.example.ids", "<resources><Image id=\"id_icon_setting\" img=\"gear\"/></resources>",
                Map.of("gear", IconPacks.solid(BLUE)));
        // The id "id_icon_setting" is what maps the Settings app to the drawable "gear".
        assertEquals(1, new IconCacheBuilder(app, "com.example.ids", 5).applyTheme());
        assertEquals(BLUE, LauncherModel.findActivityIcon(app, settings).getPixel(24, 24));

        // Type 4: an appmap item names the app as package/.class.
        IconPacks.installPack("com.example.map", "appmap",
                "<appmap><item class=\"com.example.notes/.Main\" name=\"note\"/></appmap>", Map.of("note", IconPacks.solid(RED)));
        // This pack's xml is named appmap.xml instead of appfilter.xml. The class is written
        // relative to the package, as ".Main".
        assertEquals(1, new IconCacheBuilder(app, "com.example.map", 4).applyTheme());
        assertEquals(RED, LauncherModel.findActivityIcon(app, notes).getPixel(24, 24));
    }

    @Test
    public void backsAreAskedBeforeUponsAndBothPicksAreUsed() throws Exception {
        ActivityInfo notes = IconPacks.installApp("com.example.notes", "com.example.notes.Main");
        IconPacks.installPack("com.example.layers", "<resources>"
                + "<iconback img1=\"back_red\" img2=\"back_blue\"/><iconupon img1=\"upon_green\" img2=\"upon_yellow\"/>"
                + "<scale factor=\"0.5\"/></resources>",
                Map.of("back_red", IconPacks.solid(RED), "back_blue", IconPacks.solid(BLUE),
                        "upon_green", IconPacks.rightHalf(GREEN), "upon_yellow", IconPacks.rightHalf(YELLOW)));
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        IconCacheBuilder builder = new IconCacheBuilder(launcher, "com.example.layers", 0);
        // Returns 0 because both backs and upons offer a choice.
        assertEquals(0, builder.applyTheme());

        boolean[] complete = new boolean[1];
        // Set after `applyTheme` and before any pick; it fires once the last dialog is answered.
        builder.setInputListener(() -> complete[0] = true);
        // The title checks in `pick` enforce the order: backs first, then upons.
        IconPacks.pick(launcher, R.string.icon_pack_choose_back, 0);
        IconPacks.pick(launcher, R.string.icon_pack_choose_upon, 1);
        assertTrue(complete[0]);
        // Only now is the build done and the icon stored.
        assertEquals(1, builder.finishUserInput());

        Bitmap icon = LauncherModel.findActivityIcon(app, notes);
        // The upper left pixel shows the red back: the yellow upon's left half is clear, and the
        // half-size app icon is not expected to cover the corner.
        assertEquals(RED, icon.getPixel(1, 1));
        // The upper right pixel is covered by the right half of the yellow upon, which lies over
        // the back.
        assertEquals(YELLOW, icon.getPixel(46, 1));
    }
}
