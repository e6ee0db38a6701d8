/*
 * Reorder step that a WorkspaceListener runs when its alarm fires. It reads the drag position and
 * the current layout from the workspace, estimates the target cell, asks the layout to push items
 * aside and updates the drop outline. It writes the workspace's cellPosition and last hover cell,
 * which later drag steps read.
 */
package com.aldador.tilepro;

import android.view.View;

/**
 * Runs once a dragged item has rested over an occupied cell: the workspace's current layout
 * pushes the items there aside to make room, and the drop outline moves to the freed cell. With
 * no room the layout goes back to its items' own cells.
 */
final class ReorderAlarmListener implements WorkspaceListener {
    private final Workspace workspace;
    private final int spanX;
    private final int spanY;
    private final DragView dragView;
    private final View child;

    ReorderAlarmListener(Workspace workspace, int spanX, int spanY, DragView dragView, View child) {
        this.workspace = workspace;
        this.spanX = spanX;
        this.spanY = spanY;
        this.dragView = dragView;
        this.child = child;
    }

    @Override
    public void onSetup() {
        Workspace w = workspace;
        CellLayout layout = w.currentLayout;
        int x = (int) w.dragPosition[0];
        int y = (int) w.dragPosition[1];
        // The estimate is stored as the last hover cell before the reorder, so the hover cell
        // stays the one the finger pointed at even when the reorder moves the target.
        w.cellPosition = Workspace.estimateCell(x, y, spanX, spanY, layout, w.cellPosition);
        w.lastHoverX = w.cellPosition[0];
        w.lastHoverY = w.cellPosition[1];
        int[] resultSpan = new int[2];
        w.cellPosition = layout.performReorder(x, y, spanX, spanY, spanX, spanY, child, w.cellPosition, resultSpan, 0);
        // A negative cell means the layout found no room, so the items go back to their own cells;
        // otherwise the workspace enters drag state 3.
        if (w.cellPosition[0] < 0 || w.cellPosition[1] < 0) {
            layout.revertTempState();
        } else {
            w.setDragState(3);
        }
        // The outline is drawn in both cases, with the span that performReorder returned in
        // resultSpan.
        layout.visualizeDropLocation(child, w.dragBitmap, x, y, w.cellPosition[0], w.cellPosition[1],
                resultSpan[0], resultSpan[1], false, dragView.getDragVisualizeOffset(), dragView.getDragRegion());
    }
}
