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

/** J2: a long press edits a tile, a second one drags it to another cell, where it stays after a restart. */
@RunWith(RobolectricTestRunner.class)
public class DragJobTest {
    @Test
    public void twoLongPressesDragATileToAFreeCellWhereItStays() throws Exception {
        Drags.store("Mail", 0, 0, 0);
        ActivityController<Launcher> controller = Tiles.start();
        Launcher launcher = controller.get();
        View tile = Drags.tile(launcher, 0, 0, 0);

        int[] at = Drags.center(launcher, 0, 0, 0);
        Drags.longPress(launcher, at);
        Drags.touch(launcher, MotionEvent.ACTION_UP, at);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertSame(launcher.dragLayer, launcher.dragLayer.editFrame.getParent());

        Drags.longPress(launcher, at);
        assertEquals(View.INVISIBLE, tile.getVisibility());
        Drags.moveAndRest(launcher, Drags.center(launcher, 0, 2, 1), 100);
        Drags.release(launcher, Drags.center(launcher, 0, 2, 1));
        assertSame(tile, Drags.tile(launcher, 0, 2, 1));
        assertEquals(View.VISIBLE, tile.getVisibility());

        controller.pause().stop().destroy();
        launcher = Tiles.start().get();
        assertEquals("Mail", ((ItemInfo) Drags.tile(launcher, 0, 2, 1).getTag()).title);
    }
}
