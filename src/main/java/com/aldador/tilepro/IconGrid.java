/*
 * Holds the cell where the folder-making overlay sits, the item it stands for, and whether it is
 * in its accepting state. prepare and animateToNaturalState only flip that flag and, when a host
 * view is set, ask it to redraw, so the host's drawing reads the new state on its next pass.
 */
package com.aldador.tilepro;

import android.view.View;

/**
 * The overlay a cell layout shows on the cell where a dropped tile would make a folder with the
 * tile there: prepare puts it into its accepting state, animateToNaturalState takes it out.
 */
public final class IconGrid {
    /** The layout showing the overlay. */
    View host;
    /** The item the overlay stands for, or null for a folder still to be made. */
    Object item;
    /**
     * The cell the overlay covers, set by setPosition; the constructor leaves both at 0.
     */
    int cellX;
    int cellY;
    /**
     * True between prepare and animateToNaturalState.
     */
    boolean accepting;

    public IconGrid(Launcher launcher, Object item) {
        this.item = item;
    }

    public void setPosition(int cellX, int cellY) {
        this.cellX = cellX;
        this.cellY = cellY;
    }

    public void setItem(Object item) {
        this.item = item;
    }

    public void prepare() {
        accepting = true;
        if (host != null) {
            host.invalidate();
        }
    }

    public void animateToNaturalState() {
        accepting = false;
        if (host != null) {
            host.invalidate();
        }
    }
}
