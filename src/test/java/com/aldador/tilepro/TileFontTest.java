package com.aldador.tilepro;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.graphics.Typeface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J12, the launcher's side: the chosen tile font draws the tiles' labels. */
@RunWith(RobolectricTestRunner.class)
public class TileFontTest {
    @Test
    public void chosenTileFontDrawsTheLabelsUntilTheDefaultIsChosen() {
        RuntimeEnvironment.getApplication().getSharedPreferences(LauncherApplication.getSharedPreferencesName(), 0).edit()
                .putString("tile_font", "/usr/share/fonts/truetype/dejavu/DejaVuSerif.ttf").commit();
        Tiles.storeApp("com.example.mail", 0, 0, 0);
        Launcher launcher = Tiles.start().get();

        Typeface typeface = ((TextView) Tiles.tile(launcher, 0, 0)).getTypeface();
        assertNotNull(typeface);
        assertSame(TileLayoutConfig.labelTypeface, typeface);
        assertNotSame(Typeface.DEFAULT, typeface);

        // "Default" chosen afterwards brings the default face back in the same process.
        RuntimeEnvironment.getApplication().getSharedPreferences(LauncherApplication.getSharedPreferencesName(), 0).edit()
                .putString("tile_font", "0").commit();
        launcher = Tiles.start().get();
        assertSame(Typeface.DEFAULT, ((TextView) Tiles.tile(launcher, 0, 0)).getTypeface());
    }
}
