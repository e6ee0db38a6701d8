/*
 * Restores the edit state of a placed item when run. The workspace first gets a
 * ConsumeTouchListener, then the drag layer draws the edit frame round the view within its
 * CellLayout, and finally the workspace highlights that view in that layout.
 */
package com.aldador.tilepro;

import android.view.View;

/**
 * Makes a placed item the edit target again, as a first long press does: the edit frame around
 * it, its popup, and the screens held still.
 */
final class EditTargetRunnable implements Runnable {
    private final Workspace workspace;
    private final View view;
    private final CellLayout layout;

    EditTargetRunnable(Workspace workspace, View view, CellLayout layout) {
        this.workspace = workspace;
        this.view = view;
        this.layout = layout;
    }

    @Override
    public void run() {
        workspace.setOnTouchListener(new ConsumeTouchListener());
        workspace.launcher.getDragLayer().showEditFrame(view, layout);
        workspace.highlightTarget(layout, view);
    }
}
