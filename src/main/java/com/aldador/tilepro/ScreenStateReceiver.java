package com.aldador.tilepro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Screen state receiver for handling screen off and user present events
 */
final class ScreenStateReceiver extends BroadcastReceiver {
    private Launcher launcher;
    
    /**
     * Creates a screen state receiver
     *
     * @param launcher The Launcher instance
     */
    ScreenStateReceiver(Launcher launcher) {
        this.launcher = launcher;
    }
    
    /**
     * Called when a screen state broadcast is received
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            // userPresent is cleared first, so updateLayoutState sees the new value.
            launcher.userPresent = false;
            launcher.dragLayer.reset();
            launcher.updateLayoutState();
            
            // Close the open folder when the screen turns off
            if (launcher.openFolder != null && launcher.model.currentFolderId == -1) {
                // Closed only while model.currentFolderId is -1; otherwise the folder stays open.
                // State is saved right after closing.
                launcher.openFolder.close();
                launcher.saveState();
            }
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            // Set before updateLayoutState so the update sees it; any other broadcast action is
            // ignored.
            launcher.userPresent = true;
            launcher.updateLayoutState();
        }
    }
}
