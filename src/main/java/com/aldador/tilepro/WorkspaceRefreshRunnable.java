package com.aldador.tilepro;

/**
 * Runnable that refreshes the workspace screens
 */
final class WorkspaceRefreshRunnable implements Runnable {
    private Launcher launcher;
    
    /**
     * Creates a workspace refresh runnable
     *
     * @param launcher The Launcher instance
     */
    WorkspaceRefreshRunnable(Launcher launcher) {
        this.launcher = launcher;
    }
    
    /**
     * Called when the runnable is executed
     * Refreshes the workspace screens if the workspace exists
     */
    @Override
    public final void run() {
        // The workspace can be null when this runs, and then no refresh happens.
        if (launcher.workspace != null) {
            launcher.workspace.refreshScreens();
        }
    }
}
