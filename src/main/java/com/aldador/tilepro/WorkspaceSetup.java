package com.aldador.tilepro;

/**
 * Creates the workspace's pending overlay grid if needed and adds it to
 * the cell layout.
 */
public final class WorkspaceSetup implements WorkspaceListener {
    @Override
    public final void onSetup() {
	Workspace workspace = null;
	// Created once, then reused on later setups.
	if (workspace.pendingOverlay == null) {
	    workspace.pendingOverlay = new IconGrid(workspace.launcher, null);
	}
	
	// Position and item are reset before prepare, so no earlier state carries over.
	workspace.pendingOverlay.setPosition(0, 0);      
	workspace.pendingOverlay.setItem(null);

	workspace.pendingOverlay.prepare();
	CellLayout layout = null;
	layout.addOverlay(workspace.pendingOverlay);
	layout.relayout();
	// The drag state changes only after the overlay is added and laid out.
	workspace.setDragState(1);
    } 
}
