/*
 * Robolectric unit tests of CellLayout on a fixed 4×3 grid of 100-pixel tiles with 10-pixel gaps,
 * 5-pixel side padding and 7-pixel top and bottom padding, all set in the static TileLayoutConfig.
 * add places a tagged view by cell and span. layOut measures without limits and lays the grid out
 * at its measured size. centerX and centerY give a cell's pixel centre, the form the reorder calls
 * take. The tests cover placement, free-cell search, temporary reorder state with its revert or
 * commit, and a full grid.
 */
package com.aldador.tilepro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CellLayoutTest {
    private CellLayout layout;

    @Before
    public void setUp() {
        // TileLayoutConfig is static, so it is set again here before each layout is created.
        TileLayoutConfig.cols = 4;
        TileLayoutConfig.rows = 3;
        TileLayoutConfig.tileSize = 100;
        TileLayoutConfig.tileGap = 10;
        TileLayoutConfig.tileLeftPadding = 5;
        TileLayoutConfig.tileRightPadding = 5;
        TileLayoutConfig.tileTopPadding = 7;
        TileLayoutConfig.tileBottomPadding = 7;
        layout = new CellLayout(RuntimeEnvironment.getApplication(), null);
    }

    private View add(int x, int y, int spanX, int spanY) {
        View view = new View(RuntimeEnvironment.getApplication());
        ItemInfo info = new ItemInfo();
        info.cellX = x;
        info.cellY = y;
        view.setTag(info);
        // Each placement is expected to be accepted, so a refused one fails the test at once.
        assertTrue(layout.addViewToCellLayout(view, -1, 1, new CellLayout.LayoutParams(x, y, spanX, spanY), true));
        return view;
    }

    private void layOut() {
        // UNSPECIFIED lets the layout report its own size from the config.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        layout.measure(unspecified, unspecified);
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
    }

    /** Pixel centre of a cell, as the Workspace hands it over. */
    private static int centerX(int cellX) {
        // Left padding 5, plus 110 per column (tile 100 + gap 10), plus half a tile. Column 2
        // gives 5 + 220 + 50 = 275.
        return 5 + cellX * 110 + 50;
    }

    private static int centerY(int cellY) {
        // The same sum with top padding 7. Row 1 gives 7 + 110 + 50 = 167.
        return 7 + cellY * 110 + 50;
    }

    private static CellLayout.LayoutParams lp(View view) {
        return (CellLayout.LayoutParams) view.getLayoutParams();
    }

    @Test
    public void placesChildrenByCellAndSpan() {
        View wide = add(1, 2, 2, 1);
        layOut();
        // Four tiles with three gaps make 430, and the two 5-pixel paddings bring it to 440. The
        // height is 320 + 14 = 334 in the same way.
        assertEquals(4 * 110 - 10 + 10, layout.getMeasuredWidth());
        assertEquals(3 * 110 - 10 + 14, layout.getMeasuredHeight());
        // Column 1 starts at 5 + 110 and row 2 at 7 + 220. Two spanned tiles plus the gap between
        // them make 210 pixels.
        assertEquals(5 + 110, wide.getLeft());
        assertEquals(7 + 220, wide.getTop());
        assertEquals(210, wide.getWidth());
        assertEquals(100, wide.getHeight());
        // A two-wide view is found from either of its cells, while (3, 2) stays empty.
        assertSame(wide, layout.getChildAt(2, 2));
        assertNull(layout.getChildAt(3, 2));
        // Column 4 lies outside the four columns, so this placement is refused.
        assertFalse(layout.addViewToCellLayout(new View(RuntimeEnvironment.getApplication()), -1, 2, new CellLayout.LayoutParams(4, 0, 1, 1), true));
    }

    @Test
    public void findCellForSpanTakesTheNearestFreeCell() {
        add(0, 0, 1, 1);
        add(0, 1, 1, 1);
        int[] cell = new int[2];
        layout.findCellForSpan(cell, 0, 0);
        // With the top two cells of column 0 taken, the nearest free cell is (1, 0).
        assertArrayEquals(new int[]{1, 0}, cell);
        add(1, 0, 3, 3);
        add(0, 2, 1, 1);
        layout.findCellForSpan(cell, 0, 0);
        // Column 0 plus the 3×3 block now fill all 12 cells, so the answer is (-1, -1).
        assertArrayEquals(new int[]{-1, -1}, cell);
    }

    @Test
    public void reorderPushesTilesAsideThenRevertsOrCommits() {
        View dragged = add(0, 0, 1, 1);
        View other = add(2, 1, 1, 1);
        layout.prepareChildForDrag(dragged);
        // With 0 as the last argument the push is only temporary. other gets tmp coordinates away
        // from (2, 1), while its real cellX stays 2.
        int[] result = layout.performReorder(centerX(2), centerY(1), 1, 1, 1, 1, dragged, new int[2], new int[2], 0);
        assertArrayEquals(new int[]{2, 1}, result);
        assertTrue(lp(other).useTmpCoords);
        assertFalse(lp(other).tmpCellX == 2 && lp(other).tmpCellY == 1);
        assertEquals(2, lp(other).cellX);

        // revertTempState drops the temporary place and sets tmpCell back to the real cell, (2,
        // 1).
        layout.revertTempState();
        assertFalse(lp(other).useTmpCoords);
        assertEquals(2, lp(other).tmpCellX);
        assertEquals(1, lp(other).tmpCellY);

        // Passing 1 and the previous result commits the push. other's real cell moves and matches
        // its ItemInfo, which is marked dirty.
        layout.performReorder(centerX(2), centerY(1), 1, 1, 1, 1, dragged, result, new int[2], 1);
        ItemInfo info = (ItemInfo) other.getTag();
        assertTrue(info.dirty);
        assertEquals(info.cellX, lp(other).cellX);
        assertEquals(info.cellY, lp(other).cellY);
        assertFalse(lp(other).cellX == 2 && lp(other).cellY == 1);
        assertFalse(lp(other).useTmpCoords);
    }

    @Test
    public void fullGridRefusesNewTileButLetsDraggedTileSwap() {
        View dragged = null;
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 3; y++) {
                View view = add(x, y, 1, 1);
                if (x == 0 && y == 0) {
                    dragged = view;
                }
            }
        }
        // With no dragged view and every cell full there is nowhere to push, so the result is (-1,
        // -1).
        int[] refused = layout.performReorder(centerX(1), centerY(1), 1, 1, 1, 1, null, new int[2], null, 3);
        assertArrayEquals(new int[]{-1, -1}, refused);

        View target = layout.getChildAt(3, 2);
        layout.prepareChildForDrag(dragged);
        // With a dragged tile the full grid has one cell to give, so the tile at (3, 2) moves into
        // the dragged tile's old cell, (0, 0).
        int[] moved = layout.performReorder(centerX(3), centerY(2), 1, 1, 1, 1, dragged, new int[2], new int[2], 1);
        assertArrayEquals(new int[]{3, 2}, moved);
        assertEquals(0, lp(target).cellX);
        assertEquals(0, lp(target).cellY);
    }
}
