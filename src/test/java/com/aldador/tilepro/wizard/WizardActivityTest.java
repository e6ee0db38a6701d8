/*
 * Drives the setup wizard under Robolectric by clicking and typing into its real views. It then
 * reads the default shared preferences to confirm that each answer was saved, and the pager's
 * current item to confirm that the page moved on. The helpers find views by id. type must end by
 * moving the focus, because the picker stores typed text only then. Each test calls
 * TileLayoutConfig.init after setup and before the first choice.
 */
package com.aldador.tilepro.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.aldador.tilepro.R;
import com.aldador.tilepro.TileLayoutConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The setup wizard walked page by page as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class WizardActivityTest {
    /**
     * Opens the file named after the package plus "_preferences", the name Android gives the
     * default shared preferences; mode 0 is private.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.aldador.tilepro_preferences", 0);
    }

    /**
     * Returns the zero-based index of the visible wizard page; each saved choice moves it on by
     * one.
     */
    private static int page(WizardActivity activity) {
        return ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem();
    }

    /** Clicks item i of a LargeRadioGroup, whose items alternate with dividers. */
    private static void pick(WizardActivity activity, int groupId, int i) {
        ((ViewGroup) activity.findViewById(groupId)).getChildAt(i * 2).performClick();
    }

    /** Types text into a grid picker, then moves the focus to the other picker. */
    private static void type(WizardActivity activity, int pickerId, String text) {
        EditText input = input(activity, pickerId);
        input.requestFocus();
        input.setText(text);
        // A NumberPicker reads its text field only when that field loses focus, so without this
        // move no value would be stored.
        input(activity, pickerId == R.id.picker1 ? R.id.picker2 : R.id.picker1).requestFocus();
    }

    private static EditText input(WizardActivity activity, int pickerId) {
        // The grid picker view wraps a NumberPicker with id picker, and the picker's first child
        // is taken as its editable text field.
        NumberPicker picker = (NumberPicker) activity.findViewById(pickerId).findViewById(R.id.picker);
        return (EditText) picker.getChildAt(0);
    }

    @Test
    @Config(qualifiers = "land")
    public void savesEachChoiceAndKeepsThePageOnRotation() {
        ActivityController<WizardActivity> controller =
                Robolectric.buildActivity(WizardActivity.class).setup();
        WizardActivity activity = controller.get();
        // the launcher's first start loads the layout before it opens the wizard
        TileLayoutConfig.init(activity);
        assertEquals(0, page(activity));

        // Item 1 is child index 2, after item 0 and a divider, yet it stores direction 0, so the
        // stored value is not the item index.
        pick(activity, R.id.scroll_direction_options, 1);
        assertEquals(0, prefs().getInt("user_scroll_direction", -1));
        assertEquals(1, page(activity));

        // "keep the current orientation" stores landscape
        pick(activity, R.id.orientation_options, 0);
        assertEquals(1, prefs().getInt("user_orientation", -1));
        assertEquals(2, page(activity));

        // picker1 stores rows and picker2 stores columns, as the asserts below check.
        type(activity, R.id.picker1, "3");
        type(activity, R.id.picker2, "10");
        assertEquals(3, prefs().getInt("user_rows", -1));
        assertEquals(10, prefs().getInt("user_columns", -1));
        activity.findViewById(R.id.skip_button).performClick();
        assertEquals(3, page(activity));

        // Recreating rebuilds the activity as a rotation would, and the pager must come back on
        // page 3 rather than 0.
        controller.recreate();
        activity = controller.get();
        assertEquals(3, page(activity));

        activity.findViewById(R.id.store_button).performClick();
        Intent store = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.aldador.tilepro"),
                store.getData());
        // Opening the store leaves the wizard running; only the close button finishes it.
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.close_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gridPickersRefuseCountsBeyondTheChosenDirectionsBounds() {
        WizardActivity activity = Robolectric.buildActivity(WizardActivity.class).setup().get();
        TileLayoutConfig.init(activity);
        // vertical scrolling: 2 to 5 columns, 6 to 24 rows on this screen
        pick(activity, R.id.scroll_direction_options, 0);
        pick(activity, R.id.orientation_options, 1);

        // 30 is above the 24-row limit and 9 is above the 5-column limit, so neither key is
        // written at all.
        type(activity, R.id.picker1, "30");
        type(activity, R.id.picker2, "9");
        assertFalse(prefs().contains("user_rows"));
        assertFalse(prefs().contains("user_columns"));
        // 5 is the top of the column range, so it is accepted and saved.
        type(activity, R.id.picker2, "5");
        assertEquals(5, prefs().getInt("user_columns", -1));
    }
}
