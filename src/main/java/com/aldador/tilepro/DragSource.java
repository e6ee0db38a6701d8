/*
 * Implemented by views that start drags. ShortcutHost reports the drop's outcome to them when the
 * drag ends.
 */
package com.aldador.tilepro;

import android.view.View;

/** Where a drag starts; told how the drop ended. */
public interface DragSource {
    /**
     * @param target the drop target, or null when there was none
     * @param flung whether the item was flung away (never set by ShortcutHost)
     * @param success whether the target took the item
     */
    void onDropCompleted(View target, DragObject d, boolean flung, boolean success);

    /**
     * Called when the dragged item has been flung away instead of dropped.
     */
    void onFlingToDeleteCompleted();
}
