/*
 * Tests the font lists on the Text and Toolbar settings screens, with FontUtil pointed at a
 * temporary folder of DejaVu fonts copied from the host. The first test checks the listed names,
 * the default value and that a choice saves the font's file path. The second makes font loading
 * never finish and checks that closing the screen closes the loading dialog. The third checks that
 * reading font names leaves no descriptor open on the font file.
 */
package com.aldador.tilepro.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceFragment;

import com.aldador.tilepro.LauncherApplication;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** J12: the font lists of the text and toolbar screens. */
@RunWith(RobolectricTestRunner.class)
public class FontSettingsTest {
    /**
     * Host folder of the DejaVu fonts; the tests need it to exist on the machine that runs them.
     */
    private static final File FONTS = new File("/usr/share/fonts/truetype/dejavu");

    @Rule
    public TemporaryFolder deviceFonts = new TemporaryFolder();

    @After
    public void restoreFontFolder() {
        // `fontFolder` is static, so without this reset the temporary folder would leak into later
        // tests.
        FontUtil.fontFolder = "/system/fonts";
    }

    @Test
    public void textAndToolbarScreensListTheFontsByTheirNamesAndSaveTheChoice() throws IOException {
        Files.copy(new File(FONTS, "DejaVuSerif.ttf").toPath(), new File(deviceFonts.getRoot(), "DejaVuSerif.ttf").toPath());
        Files.copy(new File(FONTS, "DejaVuSans.ttf").toPath(), new File(deviceFonts.getRoot(), "DejaVuSans.ttf").toPath());
        FontUtil.fontFolder = deviceFonts.getRoot().getPath();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(LauncherApplication.getSharedPreferencesName(), 0);
        String serif = new File(deviceFonts.getRoot(), "DejaVuSerif.ttf").getPath();

        String[] keys = {TextSettings.PREF_FONT, ToolbarSettings.PREF_TOOLBAR_FONT};
        // Settings list rows 4 and 2 open TextSettings and ToolbarSettings, matching the order of
        // `keys`.
        int[] screens = {4, 2};
        for (int i = 0; i < keys.length; i++) {
            PreferenceFragment screen = SettingsActivityTest.open(screens[i]);
            SexyListPreference fonts = (SexyListPreference) screen.findPreference(keys[i]);
            // Entries are the names read from the font files, not the file names, after a leading
            // "default".
            assertArrayEquals(new CharSequence[] {"default", "DejaVu Sans", "DejaVu Serif"}, fonts.getEntries());
            // "0" stands for the default entry while nothing is stored.
            assertEquals("0", fonts.getValue());
            SettingsActivityTest.click(screen, keys[i]);
            // Row 2 is "DejaVu Serif"; both the preference and the control then hold its full
            // path.
            SettingsActivityTest.choose(2);
            assertEquals(serif, prefs.getString(keys[i], null));
            assertEquals(serif, fonts.getValue());
        }
    }

    @Test
    public void leavingAScreenWhileItsFontsLoadClosesTheLoadingDialog() {
        // Drops every background task, so the loading dialog of each screen stays up until the
        // screen is destroyed.
        ShadowPausedAsyncTask.overrideExecutor(load -> { });
        for (int screen : new int[] {4, 2}) {
            ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class,
                    new Intent().putExtra(SettingsActivity.EXTRA_SCREEN, screen)).setup();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            settings.destroy();
            assertFalse(loading.isShowing());
        }
    }

    @Test
    public void readingTheFontNamesLeavesNoFontFileOpen() throws IOException {
        File font = new File(deviceFonts.getRoot(), "DejaVuSans.ttf");
        Files.copy(new File(FONTS, "DejaVuSans.ttf").toPath(), font.toPath());
        FontUtil.fontFolder = deviceFonts.getRoot().getPath();
        assertEquals(font.getPath(), FontUtil.enumerateFonts().get("DejaVu Sans"));
        // On Linux each entry of /proc/self/fd links to a file this process has open; none may
        // resolve to the font.
        for (File descriptor : new File("/proc/self/fd").listFiles()) {
            assertNotEquals(font.getCanonicalPath(), descriptor.getCanonicalPath());
        }
    }
}
