/*
 * Checks that snapping to a page scrolls the grid by whole viewport widths and stops at the grid's
 * right edge.
 */
package com.aldador.tilepro;

import static org.junit.Assert.assertEquals;

import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GridContainerTest {
    @Test
    public void snapsToViewportPagesWithinTheGrid() {
        // With zero padding the grid is 8 tiles of 100 plus 7 gaps of 10, 870 px wide, and 2 rows
        // of 100 plus one gap, 210 px high, the height measured below.
        TileLayoutConfig.cols = 8;
        TileLayoutConfig.rows = 2;
        TileLayoutConfig.tileSize = 100;
        TileLayoutConfig.tileGap = 10;
        TileLayoutConfig.tileLeftPadding = 0;
        TileLayoutConfig.tileRightPadding = 0;
        TileLayoutConfig.tileTopPadding = 0;
        TileLayoutConfig.tileBottomPadding = 0;
        TileLayoutConfig.paddingLeft = 0;
        TileLayoutConfig.paddingRight = 0;
        FlexibleScrollView.horizontalScrolling = true;
        GridContainer grid = new GridContainer(RuntimeEnvironment.getApplication(), null);
        grid.addView(new CellLayout(RuntimeEnvironment.getApplication(), null));
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(210, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, 210);

        // Page 1 is one 300 px viewport across; page 3 would be 900 but is held at 570.
        grid.snapToPage(1);
        assertEquals(300, grid.getScrollX());
        // The grid is 870 px wide, so the last page stops at 870 - 300.
        grid.snapToPage(3);
        assertEquals(570, grid.getScrollX());
        grid.snapToPage(0);
        assertEquals(0, grid.getScrollX());
    }
}
