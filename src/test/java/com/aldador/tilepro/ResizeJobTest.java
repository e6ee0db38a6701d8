/*
 * Resizes items on the started launcher through the edit frame's handles. A tile grows right until
 * an occupied cell stops it, then grows down and takes the large look chosen in the settings. It
 * keeps its spans over a restart on a wider grid. A widget is then widened and must receive its
 * new minimum size in dp. The helpers go in order: edit shows the frame, dragHandle moves one
 * handle by whole cells, and cells reads back where the view sits.
 */
package com.aldador.tilepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** J13: the edit frame's handles resize a tile over free cells, and a widget hears its new size. */
@RunWith(RobolectricTestRunner.class)
public class ResizeJobTest {
    /** Long-presses the cell with a finger: the edit frame shows around its view. */
    private static void edit(Launcher launcher, int cellX, int cellY) {
        // Long-press, then lift at the cell's centre, then idle so that the frame is shown before
        // a handle is read.
        int[] at = Drags.center(launcher, 0, cellX, cellY);
        Drags.longPress(launcher, at);
        Drags.touch(launcher, MotionEvent.ACTION_UP, at);
        ShadowLooper.idleMainLooper();
    }

    /** Drags the edit frame's handle by whole cells with a finger. */
    private static void dragHandle(Launcher launcher, int side, int cellsX, int cellsY) {
        Rect handle = launcher.dragLayer.editFrame.handles[side];
        // One cell step is a tile plus one gap, e.g. 110 px for 100 and 10, so cellsX 3 moves the
        // finger 330 px right.
        int step = TileLayoutConfig.tileSize + TileLayoutConfig.tileGap;
        int[] from = {handle.centerX(), handle.centerY()};
        int[] to = {from[0] + cellsX * step, from[1] + cellsY * step};
        // Down, one move and up at the target: a single jump rather than a gradual drag.
        Drags.touch(launcher, MotionEvent.ACTION_DOWN, from);
        Drags.touch(launcher, MotionEvent.ACTION_MOVE, to);
        Drags.touch(launcher, MotionEvent.ACTION_UP, to);
        ShadowLooper.idleMainLooper();
    }

    private static List<Integer> cells(View view) {
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();
        // Position first, then span: cellX, cellY, cellHSpan, cellVSpan.
        return List.of(lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan);
    }

    @Test
    public void handlesResizeATileOverFreeCellsAndTellAWidgetItsSize() {
        // Mail at (0,0) is the tile that is resized; Maps two cells to its right leaves one free
        // cell between them.
        Drags.store("Mail", 0, 0, 0);
        Drags.store("Maps", 0, 2, 0);
        ComponentName clock = new ComponentName("com.example.clock", "com.example.clock.Widget");
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = clock;
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        shadowOf(manager).addInstalledProvider(provider);
        // Id 5 is bound to the clock provider in the shadow manager before a widget record with
        // that id is stored at (0,3).
        shadowOf(manager).bindAppWidgetId(5, clock);
        LauncherAppWidgetInfo widget = new LauncherAppWidgetInfo();
        widget.appWidgetId = 5;
        LauncherModel.addItemToDatabase(RuntimeEnvironment.getApplication(), widget, LauncherModel.CONTAINER_DESKTOP, 0, 0, 3);
        RuntimeEnvironment.getApplication().getSharedPreferences(LauncherApplication.getSharedPreferencesName(), 0).edit()
                .putInt("large_tile_style", 12).commit();
        ActivityController<Launcher> controller = Tiles.start();
        Launcher launcher = controller.get();
        TextView tile = (TextView) Drags.tile(launcher, 0, 0, 0);

        // Dragged three cells right onto Maps, the right handle stops one cell on; the bottom one goes down one.
        edit(launcher, 0, 0);
        dragHandle(launcher, AppMoveAndResizeFrame.RIGHT, 3, 0);
        assertEquals(List.of(0, 0, 2, 1), cells(tile));
        dragHandle(launcher, AppMoveAndResizeFrame.BOTTOM, 0, 1);
        assertEquals(List.of(0, 0, 2, 2), cells(tile));
        // A 2x2 tile answers for each cell it spans, so (1,1) finds the same view.
        assertSame(tile, Drags.tile(launcher, 0, 1, 1));
        TileSpec large = TileLayoutConfig.tileTable[1][1];
        // The large look chosen in the settings: the icon beside a two-line label.
        assertNotNull(tile.getCompoundDrawables()[0]);
        assertEquals(List.of(large.labelGravity, large.paddingTop, 2),
                List.of(tile.getGravity(), tile.getPaddingTop(), tile.getMaxLines()));
        // Restarted on a grid of one more column: the widget's size range follows the new cells.
        // Robolectric leaves the destroyed launcher's popup window up; the system would take it away.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        // The first launcher is destroyed so that the next one is built fresh and reads the new
        // column count.
        controller.pause().stop().destroy();
        RuntimeEnvironment.getApplication().getSharedPreferences(LauncherApplication.getSharedPreferencesName(), 0).edit()
                .putInt("user_columns", TileLayoutConfig.cols + 1).commit();
        launcher = Tiles.start().get();
        // The spans are unchanged on the wider grid, so the tile is found again from its far
        // corner.
        assertEquals(List.of(0, 0, 2, 2), cells(Drags.tile(launcher, 0, 1, 1)));

        View widgetView = Drags.tile(launcher, 0, 0, 3);
        // Robolectric keeps the bound id in its shadow; the view's own field carries it to the manager.
        ReflectionHelpers.setField(AppWidgetHostView.class, widgetView, "mAppWidgetId", 5);
        edit(launcher, 0, 3);
        dragHandle(launcher, AppMoveAndResizeFrame.RIGHT, 1, 0);
        assertEquals(List.of(0, 3, 2, 1), cells(widgetView));
        // The span's size in dp, less the widget's default padding, as AppWidgetHostView hands it on.
        int[] size = launcher.getWorkspace().getCellSize(2, 1, false);
        float density = launcher.getResources().getDisplayMetrics().density;
        Rect padding = AppWidgetHostView.getDefaultPaddingForWidget(launcher, clock, null);
        Bundle options = manager.getAppWidgetOptions(5);
        // Each term is truncated to whole dp on its own; e.g. 220 px at density 2, less 16 px of
        // padding, gives 110 - 8 = 102.
        assertEquals((int) (size[0] / density) - (int) ((padding.left + padding.right) / density),
                options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH));
        assertEquals((int) (size[1] / density) - (int) ((padding.top + padding.bottom) / density),
                options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT));

        // The frame and popup are back around the resized widget: a second long press drags it.
        Drags.longPress(launcher, Drags.center(launcher, 0, 1, 3));
        // The widget's own view hides once its drag begins.
        assertEquals(View.INVISIBLE, widgetView.getVisibility());
    }
}
