/*
 * Holds one screen's item views and answers the drag and drop code's questions about cells. The
 * geometry helpers turn cells into pixels and back. buildOccupied and pushAside work on boolean
 * grids built fresh from the children on each call, and performReorder combines them. A drag goes
 * through prepareChildForDrag, then performReorder in drag-over mode, then a committing mode or
 * revertTempState, with onDropChild or markCellsAsOccupiedForView freeing the drag child. The
 * highlight, overlay frame and fading outline are painted in onDraw from state the setters record.
 */
package com.aldador.tilepro;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One screen's grid of TileLayoutConfig.cols × rows tiles. Its single child, a
 * ShortcutAndWidgetContainer, holds the item views, each placed by the cell and span of its
 * LayoutParams. Cells count as occupied by the children's real cells, except the child being
 * dragged. A reorder during a drag moves other children into temporary cells (tmpCellX/Y with
 * useTmpCoords); a drop commits them. The tag is a ShortcutInfo describing the cell of the last
 * touch-down (its view, or null for an empty cell).
 */
public class CellLayout extends ViewGroup {
    /** performReorder modes: a preview while dragging, a move drop, a drop from outside, an accept check. */
    static final int MODE_DRAG_OVER = 0;
    static final int MODE_ON_DROP = 1;
    static final int MODE_ON_DROP_EXTERNAL = 2;
    static final int MODE_ACCEPT_DROP = 3;

    private final int countX;
    private final int countY;
    private final ShortcutAndWidgetContainer shortcutsAndWidgets;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect tempRect = new Rect();
    /** The child whose cells are free while it is dragged. */
    private View dragChild;
    /**
     * Set on every touch-down by onInterceptTouchEvent.
     */
    private boolean lastDownOnOccupiedCell;
    private boolean dragOverlapping;
    /**
     * Scales the highlight's alpha in onDraw and is returned by getBackgroundAlpha.
     */
    private float backgroundAlphaMultiplier = 1f;
    /** Fades the drop outline in and out; its tag is the outline bitmap. */
    private final FloatAnimator outlineAnimator;
    private final Rect outlineRect = new Rect();
    /**
     * The overlay is drawn as a frame on its cell while its accepting flag is set.
     */
    private IconGrid overlay;

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        countX = TileLayoutConfig.cols;
        countY = TileLayoutConfig.rows;
        setWillNotDraw(false);
        shortcutsAndWidgets = new ShortcutAndWidgetContainer(context, null);
        addView(shortcutsAndWidgets);
        outlineAnimator = new FloatAnimator(150L, 1f);
        // Every frame of the fade invalidates, so onDraw reads the new alpha.
        outlineAnimator.getAnimator().addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
    }

    /** Fills rect with the pixel bounds of a span, relative to the grid's top left. */
    static void computeCellRect(int cellX, int cellY, int spanX, int spanY, Rect rect) {
        // Each cell advances by a tile plus a gap, and the span's right and bottom edges drop the
        // trailing gap. Example: tileSize 100, gap 10, paddings 20, cell (1, 0) with span 2×1
        // gives left 130, top 20, right 340, bottom 120.
        int step = TileLayoutConfig.tileSize + TileLayoutConfig.tileGap;
        int left = TileLayoutConfig.tileLeftPadding + cellX * step;
        int top = TileLayoutConfig.tileTopPadding + cellY * step;
        rect.set(left, top, left + spanX * step - TileLayoutConfig.tileGap, top + spanY * step - TileLayoutConfig.tileGap);
    }

    /** Sets rect to (cell width, cell height, horizontal gap, vertical gap). */
    public static void computeMetrics(Rect rect) {
        rect.set(TileLayoutConfig.tileSize, TileLayoutConfig.tileSize, TileLayoutConfig.tileGap, TileLayoutConfig.tileGap);
    }

    /** Marks the child as placed again: its cells count as occupied and its temporary cell is dropped. */
    public static void onDropChild(View child) {
        if (child == null) {
            return;
        }
        ViewParent container = child.getParent();
        // The item's parent is the container, whose parent is the layout; only then can that
        // layout's drag child be cleared.
        if (container != null && container.getParent() instanceof CellLayout) {
            CellLayout layout = (CellLayout) container.getParent();
            if (layout.dragChild == child) {
                layout.dragChild = null;
            }
        }
        if (child.getLayoutParams() instanceof LayoutParams) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // The temporary cell follows the real one, which drops any leftover reorder preview.
            lp.tmpCellX = lp.cellX;
            lp.tmpCellY = lp.cellY;
            lp.useTmpCoords = false;
        }
        child.requestLayout();
    }

    public ShortcutAndWidgetContainer getShortcutsAndWidgets() {
        return shortcutsAndWidgets;
    }

    /**
     * Adds an item view at its LayoutParams' cell under the given id. Returns false, adding
     * nothing, when the cell lies outside the grid. Folders pass markCells false: they are not
     * placed on the grid.
     */
    public boolean addViewToCellLayout(View child, int index, int childId, LayoutParams params, boolean markCells) {
        // Only the top-left cell is checked against the grid.
        if (params.cellX < 0 || params.cellX >= countX || params.cellY < 0 || params.cellY >= countY) {
            return false;
        }
        // A new view starts with no temporary move.
        params.tmpCellX = params.cellX;
        params.tmpCellY = params.cellY;
        params.useTmpCoords = false;
        params.occupiesCells = markCells;
        child.setId(childId);
        shortcutsAndWidgets.addView(child, index, params);
        return true;
    }

    @Override
    public void removeView(View view) {
        // Item views live in the container, so they are removed from it; any other view goes
        // through the normal ViewGroup path.
        if (view != null && view.getParent() == shortcutsAndWidgets) {
            // Clearing dragChild keeps a removed view from still freeing its cells.
            if (view == dragChild) {
                dragChild = null;
            }
            shortcutsAndWidgets.removeView(view);
        } else {
            super.removeView(view);
        }
    }

    /** The item view whose real cells cover (x, y), or null. */
    public View getChildAt(int x, int y) {
        int count = shortcutsAndWidgets.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = shortcutsAndWidgets.getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Only grid-locked views count, by their real cells, so previews and the drag state
            // make no difference here; the first match in child order wins.
            if (lp.isLockedToGrid && x >= lp.cellX && x < lp.cellX + lp.cellHSpan && y >= lp.cellY && y < lp.cellY + lp.cellVSpan) {
                return child;
            }
        }
        return null;
    }

    public void cellToRect(int cellX, int cellY, int spanX, int spanY, Rect rect) {
        computeCellRect(cellX, cellY, spanX, spanY, rect);
    }

    /** Distance in pixels from (x, y) to the centre of the cell. */
    public float getDistanceFromCell(float x, float y, int[] cell) {
        computeCellRect(cell[0], cell[1], 1, 1, tempRect);
        // Measured to the exact centre of the cell as a 1×1 span.
        return (float) Math.hypot(x - tempRect.exactCenterX(), y - tempRect.exactCenterY());
    }

    /**
     * The top-left cell of the span whose centre is nearest the pixel, occupied or not, kept
     * inside the grid.
     */
    public int[] findNearestArea(int pixelX, int pixelY, int spanX, int spanY, int[] result) {
        if (result == null) {
            result = new int[2];
        }
        int step = TileLayoutConfig.tileSize + TileLayoutConfig.tileGap;
        // The span's top-left cell is found from the pixel moved back by half the span.
        float x = pixelX - TileLayoutConfig.tileLeftPadding - (spanX * step - TileLayoutConfig.tileGap) / 2f;
        float y = pixelY - TileLayoutConfig.tileTopPadding - (spanY * step - TileLayoutConfig.tileGap) / 2f;
        // The cell is rounded to the nearest step and clamped so the span fits, with a span of 0
        // treated as 1 in the clamp. Example: step 110, padding 0, gap 10, span 2 at pixel 250
        // gives x = 250 - 105 = 145, and round(145 / 110) = 1, so the cell is 1.
        result[0] = Math.max(0, Math.min(countX - Math.max(spanX, 1), Math.round(x / step)));
        result[1] = Math.max(0, Math.min(countY - Math.max(spanY, 1), Math.round(y / step)));
        return result;
    }

    /** Finds the free 1×1 cell nearest the cell (x, y); {-1, -1} when the grid is full. */
    public void findCellForSpan(int[] cellXY, int x, int y) {
        // The target is the cell's pixel centre, and the search skips only the dragged child's
        // cells. When the grid is full, the search's {-1, -1} is copied through.
        computeCellRect(x, y, 1, 1, tempRect);
        int[] found = findNearestVacantArea(buildOccupied(null), tempRect.centerX(), tempRect.centerY(), 1, 1);
        cellXY[0] = found[0];
        cellXY[1] = found[1];
    }

    /** Puts the span's nearest area in result and tells whether another view occupies it. */
    public boolean isNearestDropLocationOccupied(int pixelX, int pixelY, int spanX, int spanY, View dragView, int[] result) {
        int[] cell = findNearestArea(pixelX, pixelY, spanX, spanY, result);
        boolean[][] occupied = buildOccupied(dragView);
        // The loops also stop at the grid edge, so a span larger than the grid is checked only
        // where it lies inside.
        for (int x = cell[0]; x < cell[0] + spanX && x < countX; x++) {
            for (int y = cell[1]; y < cell[1] + spanY && y < countY; y++) {
                if (occupied[x][y]) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Finds the nearest area for the span at the pixel, pushing the views in it aside to the free
     * cells nearest them. When they cannot all move, the minimum span is tried, then the nearest
     * free area of either span. Returns {-1, -1} when nothing fits. Mode 0 shows the pushes as
     * temporary cells, modes 1 and 2 commit them (marking the items dirty), mode 3 only checks.
     */
    public int[] performReorder(int pixelX, int pixelY, int minSpanX, int minSpanY, int spanX, int spanY, View dragView, int[] result, int[] resultSpan, int mode) {
        if (result == null) {
            result = new int[2];
        }
        if (resultSpan == null) {
            resultSpan = new int[2];
        }
        // The full span is tried first; the minimum span is added as a second choice only when it
        // is smaller on an axis.
        int[] spans = minSpanX < spanX || minSpanY < spanY
                ? new int[]{spanX, spanY, minSpanX, minSpanY} : new int[]{spanX, spanY};
        HashMap<View, int[]> moves = null;
        // The loop stops at the first span whose area can be cleared. result and resultSpan then
        // hold that try, or the last one tried if none worked.
        for (int i = 0; i < spans.length && moves == null; i += 2) {
            findNearestArea(pixelX, pixelY, spans[i], spans[i + 1], result);
            moves = pushAside(result[0], result[1], spans[i], spans[i + 1], dragView);
            resultSpan[0] = spans[i];
            resultSpan[1] = spans[i + 1];
        }
        // Fallback without pushing: the nearest free area, again trying the full span before the
        // minimum span. The empty move map means nothing else moves.
        if (moves == null) {
            boolean[][] occupied = buildOccupied(dragView);
            for (int i = 0; i < spans.length && moves == null; i += 2) {
                // dragView and the drag child are left out, so the item's own cells count as free.
                int[] vacant = findNearestVacantArea(occupied, pixelX, pixelY, spans[i], spans[i + 1]);
                if (vacant[0] >= 0) {
                    result[0] = vacant[0];
                    result[1] = vacant[1];
                    resultSpan[0] = spans[i];
                    resultSpan[1] = spans[i + 1];
                    moves = new HashMap<View, int[]>();
                }
            }
        }
        if (moves == null) {
            result[0] = result[1] = -1;
            resultSpan[0] = resultSpan[1] = -1;
            // Only the drag preview is reverted; a failed drop or check leaves the temporary cells
            // as they were.
            if (mode == MODE_DRAG_OVER) {
                revertTempState();
            }
            return result;
        }
        // An accept check stops here: the plan was computed, but no layout params change.
        if (mode != MODE_ACCEPT_DROP) {
            int count = shortcutsAndWidgets.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = shortcutsAndWidgets.getChildAt(i);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int[] cell = moves.get(child);
                // Children outside the plan go back to their real cells, which undoes any earlier
                // preview. The dragged view is never in the plan, so it is reset here as well.
                if (cell == null) {
                    lp.tmpCellX = lp.cellX;
                    lp.tmpCellY = lp.cellY;
                    lp.useTmpCoords = false;
                } else if (mode == MODE_DRAG_OVER) {
                    lp.tmpCellX = cell[0];
                    lp.tmpCellY = cell[1];
                    lp.useTmpCoords = true;
                } else {
                    lp.cellX = lp.tmpCellX = cell[0];
                    lp.cellY = lp.tmpCellY = cell[1];
                    lp.useTmpCoords = false;
                    if (child.getTag() instanceof ItemInfo) {
                        ItemInfo info = (ItemInfo) child.getTag();
                        info.cellX = cell[0];
                        info.cellY = cell[1];
                        info.dirty = true;
                    }
                }
            }
            // One layout pass places every changed child.
            shortcutsAndWidgets.requestLayout();
        }
        return result;
    }

    /**
     * Plans moving every view in the area to the free cells nearest it, with the area held for
     * the dragged item. Returns view to new cell, empty when the area is free, null when a view
     * finds no room.
     */
    private HashMap<View, int[]> pushAside(int cellX, int cellY, int spanX, int spanY, View dragView) {
        HashMap<View, int[]> moves = new HashMap<View, int[]>();
        // A fresh grid where the target area is reserved first, so no displaced view can be moved
        // into it.
        boolean[][] occupied = new boolean[countX][countY];
        markCells(occupied, cellX, cellY, spanX, spanY);
        ArrayList<View> displaced = new ArrayList<View>();
        int count = shortcutsAndWidgets.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = shortcutsAndWidgets.getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // The dragged view, the drag child, views not placed by cells and views that do not
            // occupy cells neither block nor move.
            if (child == dragView || child == dragChild || !lp.isLockedToGrid || !lp.occupiesCells) {
                continue;
            }
            // The two spans overlap on both axes, so this child shares at least one cell with the
            // area and must move.
            if (lp.cellX < cellX + spanX && cellX < lp.cellX + lp.cellHSpan && lp.cellY < cellY + spanY && cellY < lp.cellY + lp.cellVSpan) {
                displaced.add(child);
            } else {
                // Children that are not touched stay put and block their cells.
                markCells(occupied, lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan);
            }
        }
        // Displaced views are placed one at a time in child order. Each placement is marked so
        // later views avoid it, and the first view that finds no room fails the whole plan.
        for (View child : displaced) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            computeCellRect(lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan, tempRect);
            // The new cell is the free area whose centre lies nearest the view's current centre.
            int[] cell = findNearestVacantArea(occupied, tempRect.centerX(), tempRect.centerY(), lp.cellHSpan, lp.cellVSpan);
            if (cell[0] < 0) {
                return null;
            }
            markCells(occupied, cell[0], cell[1], lp.cellHSpan, lp.cellVSpan);
            moves.put(child, cell);
        }
        return moves;
    }

    /** The top-left cell of the free area for the span whose centre is nearest the pixel, or {-1, -1}. */
    private int[] findNearestVacantArea(boolean[][] occupied, int pixelX, int pixelY, int spanX, int spanY) {
        // Stays {-1, -1} when no position fits, including a span larger than the grid.
        int[] best = {-1, -1};
        double bestDistance = Double.MAX_VALUE;
        // Every top-left position where the span fits is tried. Only a strictly smaller distance
        // replaces the best, so on a tie the first position found (lowest x, then lowest y) is
        // kept.
        for (int x = 0; x + spanX <= countX; x++) {
            for (int y = 0; y + spanY <= countY; y++) {
                if (isFree(occupied, x, y, spanX, spanY)) {
                    computeCellRect(x, y, spanX, spanY, tempRect);
                    double distance = Math.hypot(pixelX - tempRect.exactCenterX(), pixelY - tempRect.exactCenterY());
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        best[0] = x;
                        best[1] = y;
                    }
                }
            }
        }
        return best;
    }

    private static boolean isFree(boolean[][] occupied, int cellX, int cellY, int spanX, int spanY) {
        for (int x = cellX; x < cellX + spanX; x++) {
            for (int y = cellY; y < cellY + spanY; y++) {
                if (occupied[x][y]) {
                    return false;
                }
            }
        }
        return true;
    }

    private void markCells(boolean[][] occupied, int cellX, int cellY, int spanX, int spanY) {
        // Clipped to the grid, so a span reaching past an edge or starting below 0 marks only its
        // cells inside.
        for (int x = Math.max(cellX, 0); x < cellX + spanX && x < countX; x++) {
            for (int y = Math.max(cellY, 0); y < cellY + spanY && y < countY; y++) {
                occupied[x][y] = true;
            }
        }
    }

    /** The cells the children hold by their real cells, leaving out ignoreView and the dragged child. */
    private boolean[][] buildOccupied(View ignoreView) {
        boolean[][] occupied = new boolean[countX][countY];
        int count = shortcutsAndWidgets.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = shortcutsAndWidgets.getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (child != ignoreView && child != dragChild && lp.isLockedToGrid && lp.occupiesCells) {
                markCells(occupied, lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan);
            }
        }
        return occupied;
    }

    /** Frees the child's cells while it is dragged. */
    public void prepareChildForDrag(View child) {
        // One drag child per layout; a new call replaces the last.
        dragChild = child;
    }

    /** Counts the child's cells as occupied again, after a drag that found no room. */
    public void markCellsAsOccupiedForView(View child) {
        // Leaves dragChild alone when another view is the one being dragged.
        if (dragChild == child) {
            dragChild = null;
        }
    }

    /** Puts every view back on its real cell. */
    public void revertTempState() {
        boolean changed = false;
        int count = shortcutsAndWidgets.getChildCount();
        for (int i = 0; i < count; i++) {
            LayoutParams lp = (LayoutParams) shortcutsAndWidgets.getChildAt(i).getLayoutParams();
            // Also catches temporary cells that differ from the real ones without the flag set. A
            // relayout is requested only when something changed.
            if (lp.useTmpCoords || lp.tmpCellX != lp.cellX || lp.tmpCellY != lp.cellY) {
                lp.tmpCellX = lp.cellX;
                lp.tmpCellY = lp.cellY;
                lp.useTmpCoords = false;
                changed = true;
            }
        }
        if (changed) {
            shortcutsAndWidgets.requestLayout();
        }
    }

    /** Shows the drag outline (or a frame when there is none) on the span's cells. */
    public void visualizeDropLocation(View v, Bitmap dragOutline, int originX, int originY, int cellX, int cellY, int spanX, int spanY, boolean resize, Point dragOffset, Rect dragRegion) {
        computeCellRect(cellX, cellY, spanX, spanY, tempRect);
        // The fade restarts only when the rect or the outline bitmap changes, so repeated calls
        // for the same cells during a drag leave it running.
        if (!tempRect.equals(outlineRect) || outlineAnimator.getTag() != dragOutline) {
            outlineRect.set(tempRect);
            outlineAnimator.setTag(dragOutline);
            outlineAnimator.show();
            invalidate();
        }
    }

    /** A new drag starts with no outline shown. */
    public void onDragEnter() {
        // An empty rect makes the next visualizeDropLocation count as a change and show, and
        // onDraw skips the outline until then.
        outlineRect.setEmpty();
        invalidate();
    }

    public void onDragExit() {
        // Fades out but keeps outlineRect, so the fade still has a place to draw.
        outlineAnimator.hide();
        invalidate();
    }

    /** Drops the drag outline. */
    public void clearLayout() {
        outlineAnimator.hide();
        // Unlike onDragExit, the rect is emptied as well, so nothing is drawn even while the fade
        // runs.
        outlineRect.setEmpty();
        invalidate();
    }

    public void setIsDragOverlapping(boolean isDragOverlapping) {
        if (dragOverlapping != isDragOverlapping) {
            dragOverlapping = isDragOverlapping;
            invalidate();
        }
    }

    public void setBackgroundAlphaMultiplier(float multiplier) {
        if (backgroundAlphaMultiplier != multiplier) {
            backgroundAlphaMultiplier = multiplier;
            invalidate();
        }
    }

    /** The alpha of the highlight drawn while a drag is over this layout; 0 otherwise. */
    public float getBackgroundAlpha() {
        return dragOverlapping ? backgroundAlphaMultiplier : 0f;
    }

    public boolean lastDownOnOccupiedCell() {
        return lastDownOnOccupiedCell;
    }

    /** Shows the overlay on its cell while it is in its accepting state. */
    public void addOverlay(IconGrid overlay) {
        this.overlay = overlay;
        // The overlay is given this layout as its host.
        overlay.host = this;
        invalidate();
    }

    public void relayout() {
        requestLayout();
        invalidate();
    }

    public void restoreInstanceState(SparseArray states) {
        // Restores the saved states of this layout's views from the array.
        dispatchRestoreInstanceState(states);
    }

    public void enableHardwareLayers() {
        // The layer is set on the item container only, so the tiles render into it while this
        // layout's own drawing stays outside.
        shortcutsAndWidgets.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public void disableHardwareLayers() {
        shortcutsAndWidgets.setLayerType(View.LAYER_TYPE_NONE, null);
    }

    public void buildHardwareLayer() {
        shortcutsAndWidgets.buildLayer();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            ShortcutInfo info = new ShortcutInfo();
            int count = shortcutsAndWidgets.getChildCount();
            // Children are searched from the top of the drawing order down, and the first visible
            // one under the point is the hit.
            for (int i = count - 1; i >= 0 && info.cell == null; i--) {
                View child = shortcutsAndWidgets.getChildAt(i);
                // Hit rects are in the container's coordinates, which match this layout's because
                // the container is laid out at 0, 0 over the whole layout.
                child.getHitRect(tempRect);
                if (child.getVisibility() == View.VISIBLE && tempRect.contains(x, y)) {
                    LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    info.cell = child;
                    info.cellX = lp.cellX;
                    info.cellY = lp.cellY;
                    info.spanX = lp.cellHSpan;
                    info.spanY = lp.cellVSpan;
                }
            }
            lastDownOnOccupiedCell = info.cell != null;
            if (info.cell == null) {
                int step = TileLayoutConfig.tileSize + TileLayoutConfig.tileGap;
                // On empty space the cell comes from the pixel by integer division, clamped to the
                // grid. Example: step 110, padding 20, x 255 gives (255 - 20) / 110 = 2.
                info.cellX = Math.max(0, Math.min(countX - 1, (x - TileLayoutConfig.tileLeftPadding) / step));
                info.cellY = Math.max(0, Math.min(countY - 1, (y - TileLayoutConfig.tileTopPadding) / step));
            }
            // The layout sits in the container's parent, and that parent's parent is the Workspace
            // whose index gives the screen; the screen is -1 outside a Workspace.
            ViewParent workspace = getParent() == null ? null : getParent().getParent();
            info.screen = workspace instanceof Workspace ? ((Workspace) workspace).indexOfLayout(this) : -1;
            setTag(info);
        }
        // Never intercepts: the tag is recorded and the touch goes on to the children.
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is fixed by the grid, whatever the parent's specs. Example: 4 columns, tile
        // 100, gap 10, left and right paddings 20 give 4 × 110 - 10 + 40 = 470 px wide.
        int step = TileLayoutConfig.tileSize + TileLayoutConfig.tileGap;
        int width = countX * step - TileLayoutConfig.tileGap + TileLayoutConfig.tileLeftPadding + TileLayoutConfig.tileRightPadding;
        int height = countY * step - TileLayoutConfig.tileGap + TileLayoutConfig.tileTopPadding + TileLayoutConfig.tileBottomPadding;
        setMeasuredDimension(width, height);
        // The container is measured to exactly the layout's size.
        shortcutsAndWidgets.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The container fills the layout from its origin; the item views are placed by the
        // container.
        shortcutsAndWidgets.layout(0, 0, r - l, b - t);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dragOverlapping) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xff33b5e5);
            // The highlight's alpha is its base value scaled by the multiplier.
            paint.setAlpha((int) (0x33 * backgroundAlphaMultiplier));
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
        if (overlay != null && overlay.accepting) {
            computeCellRect(overlay.cellX, overlay.cellY, 1, 1, tempRect);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3 * TileLayoutConfig.density);
            paint.setColor(0xffffbb33);
            canvas.drawRect(tempRect, paint);
        }
        // The animator holds no value before its first run.
        Object value = outlineAnimator.getAnimator().getAnimatedValue();
        // A null value counts as 0, so nothing is drawn before the fade first runs.
        float alpha = value == null ? 0f : ((Float) value).floatValue();
        if (!outlineRect.isEmpty() && alpha > 0f) {
            Bitmap outline = (Bitmap) outlineAnimator.getTag();
            // The fade's value from 0 to 1 becomes an alpha from 0 to 255; a bitmap is stretched
            // over the span's rect.
            paint.setAlpha((int) (alpha * 255));
            if (outline != null) {
                canvas.drawBitmap(outline, null, outlineRect, paint);
            } else {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2 * TileLayoutConfig.density);
                paint.setColor(0xff33b5e5);
                // Set again because setColor just replaced the alpha set above.
                paint.setAlpha((int) (alpha * 255));
                canvas.drawRect(outlineRect, paint);
            }
        }
    }

    /** Where a child sits: its real cell and span, or a temporary cell while a reorder shows. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int cellX;
        public int cellY;
        public int cellHSpan;
        public int cellVSpan;
        public int tmpCellX;
        public int tmpCellY;
        public boolean useTmpCoords;
        /** False for a view that is not placed by cells. */
        public boolean isLockedToGrid = true;
        /** False for a view whose cells stay free for others (a folder). */
        boolean occupiesCells = true;

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            super(MATCH_PARENT, MATCH_PARENT);
            // The temporary cells start equal to the real ones, so a new child shows no reorder
            // preview.
            this.cellX = this.tmpCellX = cellX;
            this.cellY = this.tmpCellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }
    }
}
