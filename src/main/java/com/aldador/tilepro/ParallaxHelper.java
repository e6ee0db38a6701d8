/*
 * Mutable parallax state for one Workspace, with no methods of its own. Every field starts at zero
 * or false, except the vertical target and the update factor, which start at 0.5.
 */
package com.aldador.tilepro;

/**
 * Wallpaper parallax state of the workspace: the offsets sent to the wallpaper and the targets
 * Workspace.onDraw moves them toward.
 */
final class ParallaxHelper {
    final Workspace workspace;
    float xOffset;
    float yOffset;
    float finalXOffset;
    float finalYOffset = 0.5f;
    /** Share of the remaining vertical gap covered per 33 ms. */
    float yUpdateFactor = 0.5f;
    boolean animating;
    long lastUpdateTime;

    ParallaxHelper(Workspace workspace) {
        this.workspace = workspace;
    }
}
