/*
 * Draws and drives the resize frame for one tile. The constructor copies the tile's cell and span,
 * updateFrame maps them into drag-layer pixels and places the handles, and onTouchEvent turns a
 * drag on a handle into calls to resize, which walks the span cell by cell from where the touch
 * went down. An up commits the result to the layout params, the database and the tile's view,
 * while a cancel puts the cells back. Either way, the tile is handed back to the workspace as its
 * edit target through a runnable posted on the tile.
 */
package com.aldador.tilepro;

import android.appwidget.AppWidgetHostView;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * The edit frame the drag layer shows around a tile, with a handle on each side. A handle dragged
 * changes the tile's span cell by cell over free cells of its screen, between the item's minimum
 * span and the largest TileSpec; on release the new cell and span are stored and shown. Also tells
 * a widget the sizes it is shown at when its span changes.
 */
public final class AppMoveAndResizeFrame extends View {
    static final int LEFT = 0;
    static final int TOP = 1;
    static final int RIGHT = 2;
    static final int BOTTOM = 3;
    private static final int FRAME_COLOR = 0xFF33B5E5;
    private static final int ACTIVE_COLOR = 0xFFFFBB33;

    private final Launcher launcher;
    private final View tile;
    private final CellLayout layout;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    /** The handles' bounds in the drag layer, by side. */
    final Rect[] handles = {new Rect(), new Rect(), new Rect(), new Rect()};
    /** The frame's cells: {cellX, cellY, spanX, spanY}, and those when the handle went down. */
    private int[] cells;
    private int[] downCells;
    /**
     * -1 means no handle is held; events are then refused and pass on.
     */
    private int activeHandle = -1;
    private float downX;
    private float downY;

    public AppMoveAndResizeFrame(Launcher launcher, View tile, CellLayout layout) {
        super(launcher);
        this.launcher = launcher;
        this.tile = tile;
        this.layout = layout;
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) tile.getLayoutParams();
        // Starts from the tile's real cell and span, as its layout params hold them.
        cells = new int[]{lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan};
        // A stroke 3 dp wide, converted to pixels.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        updateFrame();
    }

    /** Places the frame on its cells and the handles inside its sides, in the drag layer. */
    private void updateFrame() {
        layout.cellToRect(cells[0], cells[1], cells[2], cells[3], frame);
        // The cell rect is in the layout's own coordinates; its corner is mapped into the drag
        // layer, and its size is multiplied by the scale the mapping returns, because the frame is
        // drawn in the drag layer.
        int[] at = {frame.left, frame.top};
        float scale = launcher.getDragLayer().getDescendantCoordRelativeToSelf(layout, at);
        frame.set(at[0], at[1], at[0] + Math.round(frame.width() * scale), at[1] + Math.round(frame.height() * scale));
        // Handles are squares 16 dp wide, centred on each side and lying inside the frame.
        int size = Math.round(16 * getResources().getDisplayMetrics().density);
        int x = frame.centerX() - size / 2;
        int y = frame.centerY() - size / 2;
        handles[LEFT].set(frame.left, y, frame.left + size, y + size);
        handles[TOP].set(x, frame.top, x + size, frame.top + size);
        handles[RIGHT].set(frame.right - size, y, frame.right, y + size);
        handles[BOTTOM].set(x, frame.bottom - size, x + size, frame.bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Recomputed on every draw, so the frame follows where the layout sits in the drag layer
        // at that moment.
        updateFrame();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(FRAME_COLOR);
        canvas.drawRect(frame, paint);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < handles.length; i++) {
            paint.setColor(i == activeHandle ? ACTIVE_COLOR : FRAME_COLOR);
            canvas.drawRect(handles[i], paint);
        }
    }

    /** Takes the touches that go down on a handle; the others pass to the views below. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            activeHandle = -1;
            // When handles overlap on a small frame, the last match in LEFT, TOP, RIGHT, BOTTOM
            // order wins.
            for (int i = 0; i < handles.length; i++) {
                if (handles[i].contains((int) ev.getX(), (int) ev.getY())) {
                    activeHandle = i;
                }
            }
            if (activeHandle < 0) {
                // A false result on the down means this view receives nothing more of the gesture,
                // so the touch reaches the views below.
                return false;
            }
            downX = ev.getX();
            downY = ev.getY();
            // Every resize measures from this copy, so each move recomputes the span from the down
            // instead of adding to the last result.
            downCells = cells.clone();
            // The popup makes way while the tile changes size.
            launcher.getWorkspace().enableDragging();
        } else if (activeHandle < 0) {
            return false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            resize(ev.getX(), ev.getY());
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (action == MotionEvent.ACTION_UP) {
                resize(ev.getX(), ev.getY());
                // The up's own position is applied first, so the last movement counts even when no
                // move event carried it.
                commit();
            } else {
                // A cancel only restores the cells from the down; commit is not called, so the
                // layout params and the database are untouched.
                cells = downCells;
            }
            // Once laid out on its cells, the tile is the edit target again: frame and popup.
            tile.post(new EditTargetRunnable(launcher.getWorkspace(), tile, layout));
            activeHandle = -1;
        }
        // Runs for every event taken, the down included, so the active handle's colour shows at
        // once.
        updateFrame();
        invalidate();
        return true;
    }

    /**
     * Moves the active handle's side by whole cells toward the finger, one cell at a time from the
     * cells at the down, stopping at the last span that fits.
     */
    private void resize(float x, float y) {
        boolean horizontal = activeHandle == LEFT || activeHandle == RIGHT;
        boolean leading = activeHandle == LEFT || activeHandle == TOP;
        int axis = horizontal ? 0 : 1;
        int[] origin = {0, 0};
        float scale = launcher.getDragLayer().getDescendantCoordRelativeToSelf(layout, origin);
        // One cell step is a tile plus a gap, scaled into drag-layer pixels like the frame.
        float cellPixels = (TileLayoutConfig.tileSize + TileLayoutConfig.tileGap) * scale;
        // Rounded, so the side jumps one cell once the finger passes half a cell; a negative count
        // means left or up.
        int steps = Math.round((horizontal ? x - downX : y - downY) / cellPixels);
        int sign = Integer.signum(steps);
        ItemInfo info = (ItemInfo) tile.getTag();
        // At least 1, so a span can never shrink to zero.
        int min = Math.max(1, horizontal ? info.minSpanX : info.minSpanY);
        // The span limits follow how BubbleTextView indexes the TileSpec table as [spanX -
        // 1][spanY - 1]: horizontal spans are bounded by tileTableRows and vertical spans by
        // tileTableCols.
        int max = horizontal ? TileLayoutConfig.tileTableRows : TileLayoutConfig.tileTableCols;
        int[] result = downCells.clone();
        for (int i = 0; i < Math.abs(steps); i++) {
            int[] next = result.clone();
            // A leading handle (LEFT, TOP) moves the cell and changes the span in opposite
            // directions, so the far side stays put. Example: LEFT on {2, 1, 2, 2} with the finger
            // 1.6 cells to the left gives steps -2 and sign -1; step one gives {1, 1, 3, 2}, step
            // two gives {0, 1, 4, 2}, if those cells are free and 4 is within the limit.
            next[axis + 2] += leading ? -sign : sign;
            if (leading) {
                next[axis] += sign;
            }
            // The walk stops at the first step out of range or onto another view, and later steps
            // are not tried, so a side can never jump over a view.
            if (next[axis + 2] < min || next[axis + 2] > max || !isFree(next)) {
                break;
            }
            result = next;
        }
        cells = result;
    }

    /** Whether the cells lie on the screen and hold no view but the tile. */
    private boolean isFree(int[] area) {
        // An area reaching off the grid counts as not free, which also keeps a leading side from
        // passing column or row 0.
        if (area[0] < 0 || area[1] < 0 || area[0] + area[2] > TileLayoutConfig.cols || area[1] + area[3] > TileLayoutConfig.rows) {
            return false;
        }
        for (int x = area[0]; x < area[0] + area[2]; x++) {
            for (int y = area[1]; y < area[1] + area[3]; y++) {
                View child = layout.getChildAt(x, y);
                // The tile does not block itself; getChildAt reads real cells, which stay at the
                // old place until commit.
                if (child != null && child != tile) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Stores the tile's new cell and span, and lays it out for the span. */
    private void commit() {
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) tile.getLayoutParams();
        // Nothing is stored or laid out when the cells came back unchanged.
        if (lp.cellX == cells[0] && lp.cellY == cells[1] && lp.cellHSpan == cells[2] && lp.cellVSpan == cells[3]) {
            return;
        }
        // The temporary cell is kept equal to the real one, as CellLayout does whenever no reorder
        // preview is shown.
        lp.cellX = lp.tmpCellX = cells[0];
        lp.cellY = lp.tmpCellY = cells[1];
        lp.cellHSpan = cells[2];
        lp.cellVSpan = cells[3];
        ItemInfo info = (ItemInfo) tile.getTag();
        // The tile stays on its screen; only its cell and span change.
        LauncherModel.updateItemInDatabase(launcher, info, info.screen, cells[0], cells[1], cells[2], cells[3]);
        // The id is rebuilt from the new top-left cell, so it matches the id the view would get if
        // added at that cell.
        tile.setId(LauncherModel.getCellLayoutChildId(-100L, info.screen, cells[0], cells[1]));
        // A tile view re-applies its item so its label, icon and padding are laid out again, while
        // a widget is told its new size range.
        if (tile instanceof BubbleTextView && info instanceof AppShortcutInfo) {
            LauncherApplication app = (LauncherApplication) launcher.getApplication();
            ((BubbleTextView) tile).applyFromShortcutInfo((AppShortcutInfo) info, app.getIconCache(), app.getImageCache());
        } else if (tile instanceof AppWidgetHostView) {
            updateWidgetSizeRanges((AppWidgetHostView) tile, launcher, cells[2], cells[3]);
        }
        tile.requestLayout();
    }

    /**
     * Gives the widget the size range of the span in dp: the narrowest width and the lowest height
     * of the two orientations as minimum, the widest and the highest as maximum.
     */
    public static void updateWidgetSizeRanges(AppWidgetHostView widget, Launcher launcher, int spanX, int spanY) {
        // Workspace's metrics of the two orientations: (cell width, cell height, gaps).
        Rect land = Workspace.getCellLayoutMetrics(launcher, 0);
        Rect port = Workspace.getCellLayoutMetrics(launcher, 1);
        float density = launcher.getResources().getDisplayMetrics().density;
        // Example: spanX 2, landscape cells 120 px with gap 10, portrait cells 100 px with gap 10,
        // density 2; landWidth = (240 + 10) / 2 = 125 and portWidth = (200 + 10) / 2 = 105, so the
        // width range is 105 to 125 dp.
        int landWidth = toDp(spanX, land.left, land.right, density);
        int landHeight = toDp(spanY, land.top, land.bottom, density);
        int portWidth = toDp(spanX, port.left, port.right, density);
        int portHeight = toDp(spanY, port.top, port.bottom, density);
        widget.updateAppWidgetSize(null, Math.min(landWidth, portWidth), Math.min(landHeight, portHeight),
                Math.max(landWidth, portWidth), Math.max(landHeight, portHeight));
    }

    private static int toDp(int span, int cell, int gap, float density) {
        // Span cells plus the gaps between them, converted to dp and truncated; a span of 1 adds
        // no gap.
        return (int) ((span * cell + (span - 1) * gap) / density);
    }
}
