package com.aldador.tilepro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Folder close animator listener
 */
final class FolderCloseAnimatorListener extends AnimatorListenerAdapter {
    private Launcher launcher;
    private final CellLayout layout;
    private final FolderIcon icon;
    
    /**
     * Creates a folder close animator listener
     *
     * @param launcher The Launcher instance
     * @param layout The cell layout
     * @param icon The folder icon
     */
    FolderCloseAnimatorListener(Launcher launcher, CellLayout layout, FolderIcon icon) {
        this.launcher = launcher;
        this.layout = layout;
        this.icon = icon;
    }
    
    /**
     * Called when the animation ends
     * Clears the layout, removes the folder view and shows the icon again
     */
    @Override
    public final void onAnimationEnd(Animator animation) {
        // With no layout nothing is cleaned up: the folder view stays in the drag layer and the
        // icon's visibility is unchanged.
        if (layout != null) {
            layout.clearLayout();
            // The folder view is removed only after the close animation ends, so it stays visible
            // while the animation runs.
            launcher.dragLayer.removeView(launcher.folderView);
            icon.setVisibility(View.VISIBLE);
        }
    }
}
