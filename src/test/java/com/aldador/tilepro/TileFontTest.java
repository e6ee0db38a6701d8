/*
 * Checks how the Text settings reach tile labels: preferences are written to the launcher's shared
 * preferences before start, and the tiles are then read back. The first test stores an app tile
 * and a folder. It expects both to share TileLayoutConfig.labelTypeface and upper-cased laid-out
 * text, then chooses the default font and restarts. The second test checks TextMeasure's fit
 * against its own height measure.
 */
package com.aldador.tilepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.graphics.Typeface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** J12, the launcher's side: the Text settings' font and All caps draw the labels of app and folder tiles. */
@RunWith(RobolectricTestRunner.class)
public class TileFontTest {
    @Test
    public void chosenTileFontAndCapsDrawTheLabelsUntilTheDefaultIsChosen() {
        // commit writes synchronously, unlike apply, so the values are in place before the
        // launcher reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences(LauncherApplication.getSharedPreferencesName(), 0).edit()
                .putString("tile_font", "/usr/share/fonts/truetype/dejavu/DejaVuSerif.ttf")
                .putBoolean("tile_all_caps", true).commit();
        Tiles.storeApp("com.example.mail", 0, 0, 0);
        FolderInfo folder = new FolderInfo();
        folder.title = "Games";
        LauncherModel.addItemToDatabase(RuntimeEnvironment.getApplication(), folder, -100, 0, 1, 0);
        Launcher launcher = Tiles.start().get();

        TextView app = (TextView) Tiles.tile(launcher, 0, 0);
        TextView folderTile = (TextView) Tiles.tile(launcher, 1, 0);
        Typeface typeface = app.getTypeface();
        assertNotNull(typeface);
        // Being the same instance as the shared static field means one loaded face is handed to
        // every label.
        assertSame(TileLayoutConfig.labelTypeface, typeface);
        assertNotSame(Typeface.DEFAULT, typeface);
        assertSame(typeface, folderTile.getTypeface());
        // The laid-out text is the text drawn.
        assertEquals("COM.EXAMPLE.MAIL", app.getLayout().getText().toString());
        assertEquals("GAMES", folderTile.getLayout().getText().toString());

        // "Default" chosen afterwards brings the default face back in the same process.
        RuntimeEnvironment.getApplication().getSharedPreferences(LauncherApplication.getSharedPreferencesName(), 0).edit()
                .putString("tile_font", "0").commit();
        // A fresh launcher in the same process must reset the static typeface rather than keep the
        // font chosen before.
        launcher = Tiles.start().get();
        assertSame(Typeface.DEFAULT, ((TextView) Tiles.tile(launcher, 0, 0)).getTypeface());
    }

    /** A scaled two-line label's fit gives the height at the size it gives: tile paddings are made from both. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void twoLineFitMeasuresTheSizeItReturns() {
        TextFit fit = TextMeasure.fitTextSize("Calendar", Typeface.DEFAULT, 2, 100, 50);
        // The returned height must equal a fresh measure at fit.textSize, so fit.height belongs to
        // the size returned and not to another size tried.
        assertEquals(TextMeasure.measureStaticHeight("Calendar", Typeface.DEFAULT, fit.textSize, 100), fit.height);
    }
}
