/*
 * Builds the open-folder layer in its constructor: a scrim background and a centred GridLayout
 * holding one shortcut tile per app in the icon's FolderInfo, sized and spaced from
 * TileLayoutConfig. Its open state lives in FolderInfo.opened and Launcher.openFolder, and close
 * clears both before the fade starts.
 */
package com.aldador.tilepro;

import android.animation.ObjectAnimator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;

/**
 * An open folder: a layer over the screens, in the drag layer, showing the folder's apps as tiles
 * that start them. A tap beside the tiles closes it; it fades out, then
 * FolderCloseAnimatorListener takes it out of the drag layer and shows the folder's icon again.
 */
public class Folder extends FrameLayout implements View.OnClickListener {
    private static final int SCRIM_COLOR = 0xcc000000;
    private static final int CLOSE_DURATION = 150;

    private final Launcher launcher;
    private final FolderIcon icon;
    private final CellLayout layout;

    Folder(Launcher launcher, FolderIcon icon) {
        super(launcher);
        this.launcher = launcher;
        this.icon = icon;
        // The icon must sit two levels inside a CellLayout; the tiles are created for that layout,
        // and the close listener is given it too.
        this.layout = (CellLayout) icon.getParent().getParent();
        setBackgroundColor(SCRIM_COLOR);
        setOnClickListener(this);
        // Keys move between the tiles, not to the layer itself.
        setFocusable(false);
        GridLayout grid = new GridLayout(launcher);
        // At least one column, so a cols value of 0 still gives a valid grid.
        grid.setColumnCount(Math.max(1, TileLayoutConfig.cols));
        for (AppShortcutInfo item : getInfo().contents) {
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = TileLayoutConfig.tileSize;
            lp.height = TileLayoutConfig.tileSize;
            lp.setMargins(TileLayoutConfig.tileGap, TileLayoutConfig.tileGap, TileLayoutConfig.tileGap, TileLayoutConfig.tileGap);
            // Each tile is a fixed tileSize square with tileGap on every side, so neighbouring
            // tiles end up two gaps apart.
            grid.addView(launcher.createShortcut(layout, item), lp);
        }
        addView(grid, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public FolderInfo getInfo() {
        return (FolderInfo) icon.getTag();
    }

    /** Fades the folder out; once it is gone, its icon shows again. */
    public void close() {
        // The state is cleared at once rather than when the fade ends, so a second tap during the
        // fade finds opened false and does not start another close.
        getInfo().opened = false;
        launcher.openFolder = null;
        ObjectAnimator fade = ObjectAnimator.ofFloat(this, View.ALPHA, 0f);
        fade.setDuration(CLOSE_DURATION);
        fade.addListener(new FolderCloseAnimatorListener(launcher, layout, icon));
        fade.start();
    }

    /** A drag that scrolls the screens leaves the folder, which closes. */
    public void completeDragExit() {
        close();
    }

    /** A tap beside the tiles closes the folder, once. */
    @Override
    public void onClick(View v) {
        if (getInfo().opened) {
            close();
        }
    }
}
