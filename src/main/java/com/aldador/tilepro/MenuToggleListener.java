package com.aldador.tilepro;

import android.view.MenuItem;

/**
 * Menu item listener that toggles the menu
 */
final class MenuToggleListener implements MenuItem.OnMenuItemClickListener {
    private Launcher launcher;
    
    /**
     * Creates a menu toggle listener
     *
     * @param launcher The Launcher instance
     */
    MenuToggleListener(Launcher launcher) {
        this.launcher = launcher;
    }
    
    /**
     * Called when the menu item is clicked
     */
    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Flips the current menu state; returning true marks the click as consumed.
        launcher.toggleMenu(!launcher.menuOpen);
        return true;
    }
}
