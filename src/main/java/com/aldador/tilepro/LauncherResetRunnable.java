/*
 * Returns the launcher to its default workspace position, either animated or at once. It reads the
 * workspace's open folder and cancels any drag first. Then it either scrolls the current grid home
 * in place or falls back to selecting the default screen. After that it closes panels and hides
 * the soft keyboard, and for a non-animated reset it also closes the launcher's open folder.
 */
package com.aldador.tilepro;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Reset launcher runnable
 */
final class LauncherResetRunnable implements Runnable {
    private Launcher launcher;
    private final boolean animate;
    
    /**
     * Creates a reset launcher runnable
     *
     * @param launcher The Launcher instance
     * @param animate Whether to animate the reset
     */
    LauncherResetRunnable(Launcher launcher, boolean animate) {
        this.launcher = launcher;
        this.animate = animate;
    }
    
    /**
     * Called when the runnable is executed
     */
    @Override
    public final void run() {
        Folder openFolder = launcher.workspace.getOpenFolder();
        launcher.workspace.cancelDrag();

        // For example, with defaultScreen 1, being on screen 1 while isOnHomeScreen() is false
        // gives true.
        final boolean atDefaultScreen = !launcher.workspace.isOnHomeScreen() &&
                launcher.workspace.getCurrentScreenIndex() == LauncherApplication.defaultScreen;

        // Set when the workspace was already scrolled home here
        boolean resetHandled;
        // Only an animated reset in workspace mode with no folder open takes the in-place scroll
        // path; every other case goes to the fallback below.
        if (animate && launcher.mode == LauncherMode.WORKSPACE) {
            Workspace.isLowMemory();
            if (openFolder == null) {
                if (!atDefaultScreen) {
                    if (!launcher.workspace.isOnHomeScreen()) {
                        GridContainer currentScreen = launcher.workspace.getCurrentGrid();
                        // A grid already at scroll (0, 0) is marked as the current home directly;
                        // otherwise it scrolls to page 0, smoothly or by snapping, according to
                        // the shared useSmoothScroll flag.
                        if (currentScreen.getScrollX() == 0 && currentScreen.getScrollY() == 0) {
                            launcher.workspace.setCurrentHome(true);
                        } else if (FlexibleScrollView.useSmoothScroll) {
                            currentScreen.smoothScrollToPage(0);
                        } else {
                            currentScreen.snapToPage(0);
                        }
                    }
                } else {
                    GridContainer currentScreen = launcher.workspace.getCurrentGrid();
                    if (currentScreen.getScrollX() == 0 && currentScreen.getScrollY() == 0) {
                        launcher.workspace.setCurrentHome(true);
                    } else if (FlexibleScrollView.useSmoothScroll) {
                        launcher.workspace.getCurrentGrid().smoothScrollToPage(0);
                    } else {
                        launcher.workspace.getCurrentGrid().snapToPage(0);
                    }
                }
                // Marking the reset handled skips the default-screen fallback below, even when the
                // inner checks changed nothing.
                resetHandled = true;
            } else {
                resetHandled = false;
            }
        } else {
            resetHandled = false;
        }

        // Panels are closed and visibility refreshed on every path, before the fallback moves the
        // workspace.
        launcher.closeAllPanels();
        launcher.refreshVisibility();

        if (!resetHandled) {
            if (animate) {
                launcher.workspace.setCurrentDefault(true);
                if (FlexibleScrollView.useSmoothScroll) {
                    launcher.workspace.getCurrentGrid().smoothScrollToPage(0);
                } else {
                    launcher.workspace.getCurrentGrid().snapToPage(0);
                }
            } else {
                // Without animation the target mode is set to the workspace, and the grid jumps
                // straight to the origin with scrollTo rather than a page scroll.
                launcher.targetMode = LauncherMode.WORKSPACE;
                launcher.workspace.setCurrentDefault(false);
                launcher.workspace.getCurrentGrid().scrollTo(0, 0);
            }
        }

        // Hide keyboard if it's open
        View decorView = launcher.getWindow().peekDecorView();
        // The decor view may not exist yet or may be detached, and the keyboard can only be hidden
        // with a live window token.
        if (decorView != null && decorView.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager)launcher.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }

        // This uses the launcher's own openFolder field, not the folder read from the workspace at
        // the start.
        if (!animate && launcher.openFolder != null) {
            launcher.openFolder.close();
        }
    }
}
