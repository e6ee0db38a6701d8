/*
 * The callbacks ShortcutHost sends to listeners that follow a drag's lifecycle.
 */
package com.aldador.tilepro;

/** Told by ShortcutHost when a drag starts (onDragFinished) and once it has ended (finishScroll). */
public interface DragListener {
    void finishScroll();

    void onDragFinished(DragSource source, Object dragInfo);
}
