package com.aldador.tilepro;

import android.content.pm.ActivityInfo;

/**
 * Unlock orientation runnable
 */
final class UnlockOrientationRunnable implements Runnable {
    private Launcher launcher;
    
    /**
     * Creates an unlock orientation runnable
     *
     * @param launcher The Launcher instance
     */
    UnlockOrientationRunnable(Launcher launcher) {
        this.launcher = launcher;
    }
    
    /**
     * Called when the runnable is executed
     */
    @Override
    public final void run() {
        // UNSPECIFIED lets the system choose the orientation again, replacing any fixed
        // orientation requested earlier.
        launcher.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
