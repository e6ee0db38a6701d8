/*
 * The interface through which ShortcutHost drives edge scrolling. The boolean results report
 * whether the scroller acted on the call.
 */
package com.aldador.tilepro;

/**
 * Scrolls while a dragged item rests at an edge: setScrolling pages to the previous or next screen,
 * updateLastIndex and scrollDown scroll the current grid back and forward. ShortcutHost calls
 * onEnterScrollArea when the finger reaches an edge and onExitScrollArea once it leaves it or the
 * scroll is done.
 */
public interface DragScroller {
    boolean onEnterScrollArea();

    boolean onExitScrollArea();

    void scrollDown();

    void updateLastIndex();

    /**
     * next true pages forward, false pages back.
     */
    boolean setScrolling(boolean next);
}
