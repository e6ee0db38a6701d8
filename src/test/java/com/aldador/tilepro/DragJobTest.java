/*
 * Plays one end-to-end drag story on the real Launcher through injected touches in drag-layer
 * coordinates. The first long press, followed by a lift, opens the edit popup and frame. The next
 * press drags the tile to a free cell, after which the popup shows again. A third press drags the
 * tile onto Notes, which moves aside. Notes' final cell is read from its layout params, because
 * the push chooses it, and is checked again after the activity is destroyed and restarted.
 */
package com.aldador.tilepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * J2: a long press edits a tile, a second one drags it to another cell; with the popup back, the
 * next long press drags it onto another tile, which moves aside; all stay after a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class DragJobTest {
    @Test
    public void longPressesDragATileToAFreeCellThenOntoAnotherThatMovesAside() throws Exception {
        Drags.store("Mail", 0, 0, 0);
        Drags.store("Notes", 0, 1, 0);
        ActivityController<Launcher> controller = Tiles.start();
        Launcher launcher = controller.get();
        View tile = Drags.tile(launcher, 0, 0, 0);

        int[] at = Drags.center(launcher, 0, 0, 0);
        Drags.longPress(launcher, at);
        Drags.touch(launcher, MotionEvent.ACTION_UP, at);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertSame(launcher.dragLayer, launcher.dragLayer.editFrame.getParent());

        Drags.longPress(launcher, at);
        // The tile hides while it is being dragged and shows again after the drop.
        assertEquals(View.INVISIBLE, tile.getVisibility());
        Drags.moveAndRest(launcher, Drags.center(launcher, 0, 2, 1), 100);
        Drags.release(launcher, Drags.center(launcher, 0, 2, 1));
        assertSame(tile, Drags.tile(launcher, 0, 2, 1));
        assertEquals(View.VISIBLE, tile.getVisibility());

        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        View notes = Drags.tile(launcher, 0, 1, 0);
        Drags.longPress(launcher, Drags.center(launcher, 0, 2, 1));
        // Resting 400 ms over Notes lets it be pushed aside before the release.
        Drags.moveAndRest(launcher, Drags.center(launcher, 0, 1, 0), 400);
        Drags.release(launcher, Drags.center(launcher, 0, 1, 0));
        // Notes' new cell comes from its params, since the push picks it.
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) notes.getLayoutParams();
        assertSame(notes, Drags.tile(launcher, 0, lp.cellX, lp.cellY));

        controller.pause().stop().destroy();
        launcher = Tiles.start().get();
        // Mail was dropped on Notes' old cell, so after the restart it loads at (1, 0).
        assertEquals("Mail", ((ItemInfo) Drags.tile(launcher, 0, 1, 0).getTag()).title);
        assertEquals("Notes", ((ItemInfo) Drags.tile(launcher, 0, lp.cellX, lp.cellY).getTag()).title);
    }
}
