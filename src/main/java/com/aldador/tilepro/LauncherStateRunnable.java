package com.aldador.tilepro;

/**
 * Launcher state runnable
 */
final class LauncherStateRunnable implements Runnable {
    private Launcher launcher;
    private final boolean animate;
    private final Runnable callback;
    
    /**
     * Creates a launcher state runnable
     *
     * @param launcher The Launcher instance
     * @param animate Whether to animate the state change
     */
    LauncherStateRunnable(Launcher launcher, boolean animate) {
        this.launcher = launcher;
        this.animate = animate;
        this.callback = null;
    }
    
    /**
     * Called when the runnable is executed
     */
    @Override
    public final void run() {
        // Animated runs open the app drawer with animation; otherwise only visibility is refreshed
        // and the drawer is not opened.
        if (animate) {
            launcher.showAppDrawer(true);
        } else {
            launcher.refreshVisibility();
        }
    }
}
