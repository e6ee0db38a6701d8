/*
 * Plain mutable settings record with public fields and no behavior; its readers interpret the span
 * and the two flags.
 */
package com.aldador.tilepro;

/**
 * A menu pane at either end of a MultiPaneLayout: its span (0 or less is relative to the
 * layout's size), whether it can be dragged open, and whether only an edge swipe opens it.
 */
public final class PaneMenu {
    public int span;
    public boolean draggable;
    public boolean edgeSwipe;
}
