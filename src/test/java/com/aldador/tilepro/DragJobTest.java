package com.aldador.tilepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J2: a long press edits a tile, a second one drags it to another cell, where it stays. */
@RunWith(RobolectricTestRunner.class)
public class DragJobTest {
    @Test
    public void longPressesDragATileToAFreeCellAndItStaysThere() throws Exception {
        Drags.store("mail", 0, 0, 0);
        ActivityController<Launcher> controller = Drags.start();
        Launcher launcher = controller.get();
        View tile = Drags.tile(launcher, 0, 0, 0);

        Drags.touch(launcher, android.view.MotionEvent.ACTION_DOWN, Drags.center(launcher, 0, 0, 0));
        System.out.println("DBG touchmode=" + tile.isInTouchMode() + " tile=" + tile + " lb=" + launcher.isWorkspaceLocked());
        tile.performLongClick();
        assertTrue(launcher.workspace.isDragging2());
        java.lang.reflect.Field frame = DragLayer.class.getDeclaredField("editFrameShown");
        frame.setAccessible(true);
        assertTrue(frame.getBoolean(launcher.dragLayer));

        tile.performLongClick();
        assertEquals(View.INVISIBLE, tile.getVisibility());
        Drags.moveAndRest(launcher, Drags.center(launcher, 0, 2, 1), 100);
        Drags.release(launcher, Drags.center(launcher, 0, 2, 1));

        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) tile.getLayoutParams();
        assertEquals(2, lp.cellX);
        assertEquals(1, lp.cellY);
        assertEquals(View.VISIBLE, tile.getVisibility());

        launcher = Drags.restart(controller).get();
        assertEquals("mail", ((ItemInfo) Drags.tile(launcher, 0, 2, 1).getTag()).title);
    }
}
