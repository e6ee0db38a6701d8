/*
 * Callbacks a view implements to take part in a drag; each step receives the current DragObject,
 * and updateDragCoords writes into an array the caller supplies rather than returning a value.
 */
package com.aldador.tilepro;

import android.graphics.PointF;

/**
 * A view that can take a dragged item. ShortcutHost calls, for the target under the finger:
 * onDragStart when the finger enters it, onDragExit on every move over it, prepareDrop when the
 * finger leaves it or lets go, then acceptDrop and, if accepted, onDragOver to drop the item.
 */
public interface DropTarget {
    boolean acceptDrop(DragObject d);

    boolean isDropEnabled();

    void onDragExit(DragObject d);

    void onDragMove(DragObject d, PointF velocity);

    void onDragOver(DragObject d);

    void onDragStart(DragObject d);

    void prepareDrop(DragObject d);

    /** Puts the target's top left corner, in drag layer coordinates, into the array. */
    void updateDragCoords(int[] location);
}
