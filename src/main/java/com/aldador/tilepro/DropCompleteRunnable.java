/*
 * Posted once a drop from outside the workspace has finished animating; it refreshes the
 * workspace's hardware layers, then saves the launcher's state.
 */
package com.aldador.tilepro;

/**
 * Ends a drop from outside the workspace once its animation is over: the screens' layers are
 * updated and the items the drop pushed aside are saved.
 */
final class DropCompleteRunnable implements Runnable {
    private final Workspace workspace;

    DropCompleteRunnable(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void run() {
        Workspace.refreshHardwareLayers(workspace);
        workspace.launcher.saveState();
    }
}
