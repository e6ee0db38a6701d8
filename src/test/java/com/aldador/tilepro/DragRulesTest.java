/*
 * Robolectric tests of drag outcomes on the real Launcher. Each test stores tiles, starts the
 * launcher and picks a tile up, or an app row, through Drags. Moves rest long enough for the timed
 * reactions to fire, and each test ends by checking both the cell shown on screen and the place
 * stored in the database.
 */
package com.aldador.tilepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J2's rules: resting over a tile pushes it aside, an edge pages to the next screen, a full screen
 * refuses; an app from the list waits for the screens, marks a folder on the tile under it and
 * pushes tiles aside.
 */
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
        // Resting 400 ms over Notes lets the reorder push it, so its tmp cell already differs from
        // (1, 0) before the drop.
        Drags.moveAndRest(launcher, Drags.center(launcher, 0, 1, 0), 400);
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) notes.getLayoutParams();
        assertNotEquals("1 0", lp.tmpCellX + " " + lp.tmpCellY);
        Drags.release(launcher, Drags.center(launcher, 0, 1, 0));

        assertSame(mail, Drags.tile(launcher, 0, 1, 0));
        HashMap<String, String> stored = Drags.stored();
        assertEquals("0 1 0", stored.get("Mail"));
        // Notes is saved wherever the push put it, read back from its params.
        assertEquals("0 " + lp.cellX + " " + lp.cellY, stored.get("Notes"));
        assertNotEquals("0 1 0", stored.get("Notes"));
    }

    @Test
    public void restingAtTheEdgePagesToTheNextScreenWhereTheTileLands() {
        Drags.store("Mail", 0, 0, 0);
        Launcher launcher = Tiles.start().get();
        View mail = Drags.tile(launcher, 0, 0, 0);

        Drags.pickUp(launcher, 0, 0, 0);
        // Resting at the far edge turns to screen 1. The tile then drops at (1, 1) there, and
        // screen 1 is stored.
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
        // Every cell of screen 1 gets a tile, so there is no room for Mail.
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

        // The drop is refused, so Mail returns visible to (0, 0) and its stored place is
        // unchanged.
        assertSame(mail, Drags.tile(launcher, 0, 0, 0));
        assertEquals(View.VISIBLE, mail.getVisibility());
        assertEquals("0 0 0", Drags.stored().get("Mail"));
    }

    @Test
    public void anAppFromTheListWaitsForTheScreensMarksTheTileUnderItAndPushesItAside() {
        // The only installed app becomes row 0 of the list.
        HomeScreenJobTest.installApp(new ComponentName("com.example.d", "com.example.d.Main"), "Dial");
        Drags.store("Mail", 0, 0, 0);
        Drags.store("Notes", 0, 1, 1);
        Launcher launcher = Tiles.start().get();
        launcher.showAppDrawer(false);
        // Drawing the window once lays out the list's rows.
        launcher.getWindow().getDecorView().draw(new Canvas());
        View row = launcher.appsView.getChildAt(0);
        int[] at = {row.getWidth() / 2, row.getHeight() / 2};
        launcher.dragLayer.getDescendantCoordRelativeToSelf(row, at);

        // While the screens slide in, the tile nearest the finger is not pushed aside.
        Drags.longPress(launcher, at);
        Drags.moveAndRest(launcher, at, 500);
        View mail = Drags.tile(launcher, 0, 0, 0);
        // useTmpCoords staying false shows that Mail was not moved.
        assertFalse(((CellLayout.LayoutParams) mail.getLayoutParams()).useTmpCoords);

        Drags.moveAndRest(launcher, Drags.center(launcher, 0, 1, 1), 0);
        // Two moves to the same point, the second resting 200 ms, leave the overlay accepting on
        // Notes' cell (1, 1).
        Drags.moveAndRest(launcher, Drags.center(launcher, 0, 1, 1), 200);
        IconGrid overlay = launcher.workspace.pendingOverlay;
        assertTrue(overlay.accepting);
        assertEquals("1 1", overlay.cellX + " " + overlay.cellY);

        // Near the cell's corner the app takes the cell and pushes Notes aside.
        CellLayout layout = launcher.workspace.getCellLayout(0);
        Rect cell = new Rect();
        layout.cellToRect(1, 1, 1, 1, cell);
        // Two pixels in from the cell's top-left corner in layout coordinates, then converted to
        // drag-layer coordinates.
        int[] corner = {cell.left + 2, cell.top + 2};
        launcher.dragLayer.getDescendantCoordRelativeToSelf(layout, corner);
        View notes = Drags.tile(launcher, 0, 1, 1);
        Drags.moveAndRest(launcher, corner, 400);
        Drags.release(launcher, corner);

        assertEquals("Dial", ((TextView) Drags.tile(launcher, 0, 1, 1)).getText().toString());
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) notes.getLayoutParams();
        // Notes is stored at its pushed cell, no longer at (1, 1).
        assertEquals("0 " + lp.cellX + " " + lp.cellY, Drags.stored().get("Notes"));
        assertNotEquals("0 1 1", Drags.stored().get("Notes"));
    }
}
