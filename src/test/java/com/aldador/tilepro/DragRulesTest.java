package com.aldador.tilepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J2's rules: resting over a tile pushes it aside, an edge pages to the next screen, a full screen refuses. */
@RunWith(RobolectricTestRunner.class)
public class DragRulesTest {
    @Test
    public void restingOverATilePushesItAsideAndTheDropSavesBoth() {
        Drags.store("Mail", 0, 0, 0);
        Drags.store("Notes", 0, 1, 0);
        Launcher launcher = Tiles.start().get();
        View mail = Drags.tile(launcher, 0, 0, 0);
        View notes = Drags.tile(launcher, 0, 1, 0);

        Drags.pickUp(launcher, 0, 0, 0);
        Drags.moveAndRest(launcher, Drags.center(launcher, 0, 1, 0), 400);
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) notes.getLayoutParams();
        assertNotEquals("1 0", lp.tmpCellX + " " + lp.tmpCellY);
        Drags.release(launcher, Drags.center(launcher, 0, 1, 0));

        assertSame(mail, Drags.tile(launcher, 0, 1, 0));
        HashMap<String, String> stored = Drags.stored();
        assertEquals("0 1 0", stored.get("Mail"));
        assertEquals("0 " + lp.cellX + " " + lp.cellY, stored.get("Notes"));
        assertNotEquals("0 1 0", stored.get("Notes"));
    }

    @Test
    public void restingAtTheEdgePagesToTheNextScreenWhereTheTileLands() {
        Drags.store("Mail", 0, 0, 0);
        Launcher launcher = Tiles.start().get();
        View mail = Drags.tile(launcher, 0, 0, 0);

        Drags.pickUp(launcher, 0, 0, 0);
        Drags.restAtNextEdge(launcher, Drags.center(launcher, 0, 0, 0));
        assertEquals(1, launcher.workspace.getCurrentScreenIndex());
        Drags.moveAndRest(launcher, Drags.center(launcher, 1, 1, 1), 100);
        Drags.release(launcher, Drags.center(launcher, 1, 1, 1));

        assertSame(mail, Drags.tile(launcher, 1, 1, 1));
        assertEquals("1 1 1", Drags.stored().get("Mail"));
    }

    @Test
    public void aFullScreenRefusesTheDropAndTheTileGoesBack() {
        Tiles.start().pause().stop().destroy();
        for (int x = 0; x < TileLayoutConfig.cols; x++) {
            for (int y = 0; y < TileLayoutConfig.rows; y++) {
                Drags.store("Full " + x + " " + y, 1, x, y);
            }
        }
        Drags.store("Mail", 0, 0, 0);
        Launcher launcher = Tiles.start().get();
        View mail = Drags.tile(launcher, 0, 0, 0);

        Drags.pickUp(launcher, 0, 0, 0);
        Drags.restAtNextEdge(launcher, Drags.center(launcher, 0, 0, 0));
        assertEquals(1, launcher.workspace.getCurrentScreenIndex());
        Drags.moveAndRest(launcher, Drags.center(launcher, 1, 1, 1), 400);
        Drags.release(launcher, Drags.center(launcher, 1, 1, 1));

        assertSame(mail, Drags.tile(launcher, 0, 0, 0));
        assertEquals(View.VISIBLE, mail.getVisibility());
        assertEquals("0 0 0", Drags.stored().get("Mail"));
    }
}
