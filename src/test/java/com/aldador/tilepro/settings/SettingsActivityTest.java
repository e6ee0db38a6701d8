/*
 * Tests the settings list and its screens through the real preference UI. `open` taps a row of the
 * list and builds the screen it starts, `click` and `choose` work a preference and its list
 * dialog, and `pressOk` confirms other dialogs. The checks read SharedPreferences and the controls
 * after each step. The helpers are static and package-visible, so FontSettingsTest and the tile
 * editor's test reuse them. Row indices 0 to 5 map to the six screens in the order shown by
 * `eachRowOfTheListOpensItsScreen`.
 */
package com.aldador.tilepro.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;

import com.aldador.tilepro.Launcher;
import com.aldador.tilepro.LauncherApplication;
import com.aldador.tilepro.R;
import com.aldador.tilepro.TileLayoutConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** J10: the settings list, its screens, their controls and their coded adjustments. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * The same preferences file the app uses, so whatever the screens save can be read back here.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences(LauncherApplication.getSharedPreferencesName(), 0);

    /** Taps row {@code screen} of the settings list and opens the screen it asks for. */
    static PreferenceFragment open(int screen) {
        Activity list = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The list is the first child of the content view.
        ListView rows = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        // Position and id are both the row index; no view is needed for the click.
        rows.performItemClick(null, screen, screen);
        // The list only records the intent it started, so the screen is built from that intent by
        // hand.
        Intent intent = Shadows.shadowOf(list).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    static void click(PreferenceFragment screen, String key) {
        // Goes through the preference's own click path, which opens its dialog or toggles it.
        screen.findPreference(key).performClick(screen.getPreferenceScreen());
    }

    /** Picks row {@code item} of the list dialog just shown. */
    static void choose(int item) {
        // The framework's list dialog closes through its window, which is attached by the looper.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Idles first so the framework dialog's window is attached before the item is clicked.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pressOk() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Idles so work posted by the OK handler has run before the test reads preferences.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The seek bars under the view (also used by the tile editor's test). */
    public static void findSeekBars(View view, List<SeekBar> found) {
        // Depth-first in view order, so the indexes match the on-screen order of the bars.
        if (view instanceof SeekBar) {
            found.add((SeekBar) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findSeekBars(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void homeScreenAndTileDefaultsShowStoredValuesAndSaveEachKindOfControl() {
        prefs.edit().putInt("user_screen_count", 3).putBoolean("user_grid_outline", false)
                .putInt("user_drawer_transition", 4).commit();
        PreferenceFragment home = open(0);
        assertTrue(home instanceof HomescreenSettings);
        NumberPickerPreference screens = (NumberPickerPreference) home.findPreference("user_screen_count");
        assertEquals(3, screens.getValue());
        // Each control starts from the stored value, not from its default.
        assertFalse(((SwitchPreference) home.findPreference("user_grid_outline")).isChecked());
        assertEquals("4", ((SexyListPreference) home.findPreference("user_drawer_transition")).getValue());

        click(home, "user_grid_outline");
        // A click flips the stored false to true.
        assertTrue(prefs.getBoolean("user_grid_outline", false));
        click(home, "user_grid_outline_rainbow");
        assertTrue(prefs.getBoolean("user_grid_outline_rainbow", false));
        click(home, "user_drawer_transition");
        choose(2);
        // The list value is a string, but the choice is saved as an int.
        assertEquals(2, prefs.getInt("user_drawer_transition", -1));
        // Opens the picker dialog; its NumberPicker is set directly before OK.
        click(home, "user_screen_count");
        ((NumberPicker) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.picker)).setValue(2);
        pressOk();
        assertEquals(2, prefs.getInt("user_screen_count", -1));
        SeekBarPreference gap = (SeekBarPreference) home.findPreference("user_gap");
        // Calls the listener directly: the value is only saved when tracking stops.
        gap.onProgressChanged(null, 4, true);
        gap.onStopTrackingTouch(null);
        assertEquals(4, prefs.getInt("user_gap", -1));
        click(home, "user_grid_outline_color");
        List<SeekBar> channels = new ArrayList<SeekBar>();
        findSeekBars(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), channels);
        // Channel 1 is red, so 0x12 lands in the second byte of the stored ARGB value.
        channels.get(1).setProgress(0x12); // red
        pressOk();
        assertEquals(0xff129999, prefs.getInt("user_grid_outline_color", 0));
        // A saved change also sets RESULT_OK on the hosting activity.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(home.getActivity()).getResultCode());

        PreferenceFragment defaults = open(5);
        click(defaults, "user_custom_icon");
        // Item 1 asks for an image, which starts an ACTION_GET_CONTENT request.
        choose(1);
        ShadowActivity host = Shadows.shadowOf(defaults.getActivity());
        Intent request = host.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        Uri image = Uri.parse("content://images/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Serves a real PNG at that content URI, so the screen can decode the picked image.
        Shadows.shadowOf(defaults.getActivity().getContentResolver())
                .registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        // Returns the image as if a picker app had answered; the screen then stores the mode and
        // the bitmap.
        host.receiveResult(request, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(1, prefs.getInt("user_custom_icon", 0));
        assertNotNull(((TileDefaults) defaults).getBitmapSetting("user_custom_icon_image"));
        assertEquals("1", ((IconListPreference) defaults.findPreference("user_custom_icon")).getValue());

        click(defaults, "user_background_shortcut");
        choose(1);
        // Item 1 opens a colour dialog; OK saves it together with the mode.
        pressOk();
        assertEquals(1, prefs.getInt("user_background_shortcut", 0));
        assertEquals(0x99990000, prefs.getInt("user_background_shortcut_color", 0));
        // A colour background has no transparency bar.
        PreferenceCategory shortcuts = (PreferenceCategory) defaults.findPreference("shortcut_defaults");
        assertNull(shortcuts.findPreference("user_background_shortcut_alpha"));
    }

    @Test
    public void eachRowOfTheListOpensItsScreen() {
        Class<?>[] screens = {HomescreenSettings.class, TileSettings.class, ToolbarSettings.class,
                SnapSettings.class, TextSettings.class, TileDefaults.class};
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i], open(i).getClass());
        }
    }

    @Test
    public void gridRowShowsTheLaunchersGridWhenNoneIsStored() {
        prefs.edit().putInt("user_scroll_direction", 1).putBoolean("user_first_time_icons_newer", false).commit();
        // Starting the Launcher is what gives TileLayoutConfig its column and row counts.
        Robolectric.buildActivity(Launcher.class).setup();
        NumberPickerPreference grid = (NumberPickerPreference) open(0).findPreference("user_row_column");
        // With no "user_row_column" stored, the picker shows the Launcher's columns and rows.
        assertEquals(TileLayoutConfig.cols, grid.getValue(0));
        assertEquals(TileLayoutConfig.rows, grid.getValue(1));
    }

    @Test
    public void fewerScreensThanTheDefaultScreenResetsItToTheFirst() {
        // Stored default screen 2 is the last of 3 screens.
        prefs.edit().putInt("user_screen_count", 3).putInt("user_default_screen", 2).commit();
        PreferenceFragment home = open(0);
        click(home, "user_screen_count");
        ((NumberPicker) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.picker)).setValue(2);
        pressOk();
        // Two screens no longer include that default, so it resets to 0.
        assertEquals(0, prefs.getInt("user_default_screen", -1));
        NumberPickerPreference defaultScreen = (NumberPickerPreference) home.findPreference("user_default_screen");
        // The picker shows the stored 0 one higher, as 1, and its maximum follows the new screen
        // count of 2.
        assertEquals(1, defaultScreen.getValue());
        assertEquals(2, defaultScreen.getPickerManifest().maxValue);
    }

    @Test
    public void snapModeShowsEitherScrollSpeedOrEndlessScreens() {
        prefs.edit().putInt("user_snap", SnapSettings.ACTION_HOMESCREEN).commit();
        PreferenceFragment snap = open(3);
        PreferenceCategory category = (PreferenceCategory) snap.findPreference("snap_settings");
        // In homescreen mode only endless screens are offered.
        assertNull(category.findPreference("user_snap_scroll"));
        assertNotNull(category.findPreference("user_snap_infinite_scroll"));
        click(snap, "user_snap");
        // The mode constant is also its row in the list.
        choose(SnapSettings.ACTION_SCROLL);
        // Lets posted work within 250 ms run before the category is checked again.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(SnapSettings.ACTION_SCROLL, prefs.getInt("user_snap", -1));
        assertNotNull(category.findPreference("user_snap_scroll"));
        assertNull(category.findPreference("user_snap_infinite_scroll"));
    }

    @Test
    public void tileStyleStoresAppearanceAlignmentAndCenteredIconInOneNumber() {
        // -8 is appearance 1, alignment 2, icon centered.
        prefs.edit().putInt("large_tile_style", -8).commit();
        PreferenceFragment tiles = open(1);
        // The one stored number fills three separate controls.
        assertEquals("1", ((SexyListPreference) tiles.findPreference("user_large_appearance")).getValue());
        assertEquals("2", ((SexyListPreference) tiles.findPreference("user_large_text_align")).getValue());
        CheckBoxPreference centered = (CheckBoxPreference) tiles.findPreference("user_large_icon_centered");
        assertTrue(centered.isChecked());
        click(tiles, "user_large_text_align");
        choose(0);
        // Changing the alignment to 0 rewrites the combined number to -6.
        assertEquals(-6, prefs.getInt("large_tile_style", 0));
        // From appearance 2 on, centering is neither stored nor offered.
        click(tiles, "user_large_appearance");
        choose(2);
        // Appearance 2 gives 10 and removes the centred box from the group.
        assertEquals(10, prefs.getInt("large_tile_style", 0));
        assertNull(((PreferenceCategory) tiles.findPreference("large_tile_group")).findPreference("user_large_icon_centered"));
    }
}
