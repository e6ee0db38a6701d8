/*
 * Checks text contrast on two dark screens: a row the app list's adapter builds, and the rows
 * picker on the wizard's grid page.
 */
package com.aldador.tilepro;

import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.graphics.Color;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.aldador.tilepro.wizard.WizardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app list's labels and the wizard's grid digits are light on the dark backgrounds they stand on. */
@RunWith(RobolectricTestRunner.class)
public class ReadableTextTest {
    @Test
    public void appListLabelsAndGridPickerDigitsAreLight() {
        HomeScreenJobTest.installApp(new ComponentName("com.example.a", "com.example.a.Main"), "Alpha");
        Launcher launcher = Tiles.start().get();
        AppsView list = launcher.appsView;
        // The adapter builds the row directly, with no recycled view, so no layout pass is needed.
        TextView row = (TextView) list.getAdapter().getView(0, null, list);
        assertLight(row.getCurrentTextColor(), launcher.getColor(R.color.workspace_background));

        WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class).setup().get();
        ((android.support.v4.view.ViewPager) wizard.findViewById(R.id.pager)).setCurrentItem(2, false);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        NumberPicker rows = (NumberPicker) wizard.findViewById(R.id.picker1).findViewById(R.id.picker);
        assertLight(rows.getTextColor(), wizard.getColor(R.color.wizard_background));
    }

    private static void assertLight(int text, int background) {
        // Color.luminance runs from 0 to 1, so the text must be over half that range brighter,
        // e.g. 0.9 on 0.2; a failure reports the text colour in hex.
        assertTrue(Integer.toHexString(text), Color.luminance(text) - Color.luminance(background) > 0.5f);
    }
}
