package com.aldador.tilepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J2's rules: a rest over a tile pushes it aside, an edge pages to the next screen, a full screen refuses. */
@RunWith(RobolectricTestRunner.class)
public class DragRulesTest {
    /** Stored rows by title: screen, cellX, cellY. */
    private static HashMap<String, int[]> stored() {
        HashMap<String, int[]> rows = new HashMap<String, int[]>();
        for (ItemInfo item : LauncherModel.loadItems(RuntimeEnvironment.getApplication())) {
            rows.put(item.title.toString(), new int[]{item.screen, item.cellX, item.cellY});
        }
        return rows;
    }

    private static CellLayout.LayoutParams lp(View view) {
        return (CellLayout.LayoutParams) view.getLayoutParams();
    }

    @Test
    public void restingOverATilePushesItAsideAndBothAreSaved() {
        Drags.store("mail", 0, 0, 0);
        Drags.store("notes", 0, 1, 0);
        Launcher launcher = Drags.start().get();
        View mail = Drags.tile(launcher, 0, 0, 0);
        View notes = Drags.tile(launcher, 0, 1, 0);

        Drags.pickUp(launcher, mail, Drags.center(launcher, 0, 0, 0));
        Drags.moveAndRest(launcher, Drags.center(launcher, 0, 1, 0), 400);
        assertNotEquals(1, lp(notes).tmpCellX * 100 + lp(notes).tmpCellY);
        Drags.release(launcher, Drags.center(launcher, 0, 1, 0));

        assertSame(mail, Drags.tile(launcher, 0, 1, 0));
        HashMap<String, int[]> rows = stored();
        assertEquals("[0, 1, 0]", java.util.Arrays.toString(rows.get("mail")));
        assertEquals(java.util.Arrays.toString(new int[]{0, lp(notes).cellX, lp(notes).cellY}), java.util.Arrays.toString(rows.get("notes")));
        assertNotEquals("[0, 1, 0]", java.util.Arrays.toString(rows.get("notes")));
    }

    @Test
    public void restingAtTheEdgePagesToTheNextScreenWhereTheTileLands() {
        Drags.store("mail", 0, 0, 0);
        Launcher launcher = Drags.start().get();
        View mail = Drags.tile(launcher, 0, 0, 0);

        int[] start = Drags.center(launcher, 0, 0, 0);
        Drags.pickUp(launcher, mail, start);
        Drags.moveAndRest(launcher, new int[]{launcher.dragLayer.getWidth() - 2, start[1]}, 1500);
        assertEquals(1, launcher.workspace.getCurrentScreenIndex());
        System.out.println("DBG scroll=" + launcher.workspace.getScrollX() + " center=" + java.util.Arrays.toString(Drags.center(launcher, 1, 1, 1)) + " w=" + launcher.dragLayer.getWidth()+ " gridLeft=" + launcher.workspace.getGridContainer(1).getLeft());
        Drags.moveAndRest(launcher, Drags.center(launcher, 1, 1, 1), 100);
        Drags.release(launcher, Drags.center(launcher, 1, 1, 1));
        System.out.println("DBG parent=" + launcher.workspace.indexOfLayout((CellLayout) mail.getParent().getParent()) + " lp=" + lp(mail).cellX + "," + lp(mail).cellY + " vis=" + mail.getVisibility());

        assertSame(mail, Drags.tile(launcher, 1, 1, 1));
        assertEquals("[1, 1, 1]", java.util.Arrays.toString(stored().get("mail")));
    }

    @Test
    public void aFullScreenRefusesTheDropAndTheTileGoesBack() {
        ActivityController<Launcher> first = Drags.start();
        int cols = TileLayoutConfig.cols;
        int rows = TileLayoutConfig.rows;
        first.pause().stop().destroy();
        Drags.store("mail", 0, 0, 0);
        for (int x = 0; x < cols; x++) {
            for (int y = 0; y < rows; y++) {
                Drags.store("full" + x + "." + y, 1, x, y);
            }
        }
        Launcher launcher = Drags.start().get();
        View mail = Drags.tile(launcher, 0, 0, 0);

        int[] start = Drags.center(launcher, 0, 0, 0);
        Drags.pickUp(launcher, mail, start);
        Drags.moveAndRest(launcher, new int[]{launcher.dragLayer.getWidth() - 2, start[1]}, 1500);
        Drags.moveAndRest(launcher, Drags.center(launcher, 1, 1, 1), 400);
        Drags.release(launcher, Drags.center(launcher, 1, 1, 1));

        assertSame(mail, Drags.tile(launcher, 0, 0, 0));
        assertEquals(View.VISIBLE, mail.getVisibility());
        assertEquals("[0, 0, 0]", java.util.Arrays.toString(stored().get("mail")));
    }
}
