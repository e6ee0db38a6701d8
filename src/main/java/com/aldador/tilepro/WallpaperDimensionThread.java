/*
 * Calls suggestDesiredDimensions on its own thread, with the wallpaper width and height read from
 * the workspace when the thread runs, not when it is built.
 */
package com.aldador.tilepro;

/**
 * Suggests the wallpaper size the workspace computed, off the UI thread.
 */
final class WallpaperDimensionThread extends Thread {
    private final Workspace workspace;

    WallpaperDimensionThread(Workspace workspace, String name) {
        super(name);
        this.workspace = workspace;
    }

    @Override
    public void run() {
        workspace.wallpaperManager.suggestDesiredDimensions(workspace.wallpaperWidth, workspace.wallpaperHeight);
    }
}
