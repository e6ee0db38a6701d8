package com.aldador.tilepro;

/**
 * The overlay a cell layout shows on the cell where a dropped tile would make a folder with the
 * tile there: prepare puts it into its accepting state, animateToNaturalState takes it out.
 */
public final class IconGrid {
    private final Launcher launcher;
    /** The item the overlay stands for, or null for a folder still to be made. */
    Object item;
    int cellX;
    int cellY;
    boolean accepting;

    public IconGrid(Launcher launcher, Object item) {
        this.launcher = launcher;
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
        launcher.workspace.invalidate();
    }

    public void animateToNaturalState() {
        accepting = false;
        launcher.workspace.invalidate();
    }
}
