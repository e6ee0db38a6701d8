/*
 * A plain mutable record shared between ShortcutHost, drop targets and sources during one drag.
 * Its fields are read and written directly, with no copying or checks.
 */
package com.aldador.tilepro;

/**
 * The state of one drag handed to the drop targets: where the finger is (x, y, relative to the
 * target), where it holds the drag view (xOffset, yOffset), what is dragged and from where.
 */
public final class DragObject {
    public boolean cancelled;
    /** Left true when the drop animation removes the drag view; false lets ShortcutHost do it. */
    public boolean deferDragViewCleanupPostAnimation = true;
    public Object dragInfo;
    public DragSource dragSource;
    public DragView dragView;
    public Runnable postAnimationRunnable;
    public int x;
    public int xOffset;
    public int y;
    public int yOffset;
}
