package com.aldador.tilepro;

/**
 * Runnable to refresh launcher state
 */
final class LauncherCallbackRunnable implements Runnable {
    private Launcher launcher;
    
    /**
     * Creates a launcher refresh runnable
     *
     * @param launcher The Launcher instance
     */
    LauncherCallbackRunnable(Launcher launcher) {
        this.launcher = launcher;
    }
    
    /**
     * Called when the runnable is executed
     */
    @Override
    public final void run() {
        // All work is delegated to refreshState, so the call can be posted or scheduled.
        launcher.refreshState();
    }
}
