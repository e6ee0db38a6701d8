/*
 * Sets the wallpaper's horizontal offset step to one screen's share of the range, recomputed from
 * the current screen count on each run.
 */
package com.aldador.tilepro;

/**
 * Posted after each workspace frame: tells the wallpaper how far one screen moves it.
 */
final class WallpaperRedrawTask implements Runnable {
    private final Workspace workspace;

    WallpaperRedrawTask(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void run() {
        int screenCount = workspace.getScreenCount();
        // Five screens give a step of 1/4 = 0.25, and one screen gives 1 instead of a division by
        // zero.
        workspace.wallpaperManager.setWallpaperOffsetSteps(screenCount > 1 ? 1f / (screenCount - 1) : 1f, 1f);
    }
}
