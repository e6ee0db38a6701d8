package com.aldador.tilepro;

/**
 * Creates the workspace's pending overlay grid if needed and adds it to
 * the cell layout. It is the listener of the alarm (a DelayedRunner) that goes off once a dragged
 * tile has rested over another one.
 */
public final class WorkspaceSetup implements WorkspaceListener {
    private final Workspace workspace;
    private final CellLayout layout;
    private final int cellX;
    private final int cellY;

    WorkspaceSetup(Workspace workspace, CellLayout layout, int[] targetCell) {
        this.workspace = workspace;
        this.layout = layout;
        this.cellX = targetCell[0];
        this.cellY = targetCell[1];
    }

    @Override
    public final void onSetup() {
	Workspace workspace = this.workspace;
	// Created once, then reused on later setups.
	if (workspace.pendingOverlay == null) {
	    workspace.pendingOverlay = new IconGrid(workspace.launcher, null);
	}
	
	// The overlay goes on the target cell and its item is reset before prepare, so no earlier
	// state carries over.
	workspace.pendingOverlay.setPosition(this.cellX, this.cellY);
	workspace.pendingOverlay.setItem(null);

	workspace.pendingOverlay.prepare();
	CellLayout layout = this.layout;
	layout.addOverlay(workspace.pendingOverlay);
	layout.relayout();
	// The drag state changes only after the overlay is added and laid out.
	workspace.setDragState(1);
    } 
}
