/*
 * Runs as the last step of a move within the workspace, in a fixed order: keepVisible is cleared,
 * the hardware layers are refreshed, the launcher's state is saved, and only then does the
 * optional success action run.
 */
package com.aldador.tilepro;

/**
 * Ends a move on the workspace once the drop animation is over: the screens' layers go back to
 * their normal state, the items the drop pushed aside are saved, then the action for the placed
 * item runs.
 */
final class DropFinishRunnable implements Runnable {
    private final Workspace workspace;
    private final Runnable onSuccess;

    DropFinishRunnable(Workspace workspace, Runnable onSuccess) {
        this.workspace = workspace;
        this.onSuccess = onSuccess;
    }

    @Override
    public void run() {
        // Cleared before the layer refresh, so that refresh runs with the flag already off.
        workspace.keepVisible = false;
        Workspace.refreshHardwareLayers(workspace);
        workspace.launcher.saveState();
        if (onSuccess != null) {
            onSuccess.run();
        }
    }
}
