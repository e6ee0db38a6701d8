package com.aldador.tilepro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Delayed draw animator listener
 */
final class DelayedDrawAnimatorListener extends AnimatorListenerAdapter {
    private Launcher launcher;
    
    /**
     * Creates a delayed draw animator listener
     *
     * @param launcher The Launcher instance
     */
    DelayedDrawAnimatorListener(Launcher launcher) {
        this.launcher = launcher;
    }
    
    /**
     * Called when the animation ends
     * Posts the pending runnable with a 500ms delay
     */
    @Override
    public final void onAnimationEnd(Animator animation) {
        // With no workspace the pending runnable is not posted at all. The 500 ms delay is the
        // same as in PreDrawPostRunner.
        if (launcher.workspace != null) {
            launcher.workspace.postDelayed(launcher.pendingRunnable, 500);
        }
    }
}
