package com.aldador.tilepro;

import android.view.ViewTreeObserver;

/**
 * Pre-draw listener that posts the pending runnable once
 */
final class PreDrawPostRunner implements ViewTreeObserver.OnPreDrawListener {
    private Launcher launcher;
    private final ViewTreeObserver observer;
    
    /**
     * Creates a pre-draw listener
     *
     * @param launcher The Launcher instance
     * @param observer The ViewTreeObserver
     */
    PreDrawPostRunner(Launcher launcher, ViewTreeObserver observer) {
        this.launcher = launcher;
        this.observer = observer;
    }
    
    /**
     * Called before drawing
     * Posts the pending runnable and removes this listener
     */
    @Override
    public final boolean onPreDraw() {
        // Waits for the next draw pass, then delays the pending runnable by a further 500 ms.
        launcher.workspace.postDelayed(launcher.pendingRunnable, 500);
        // Removing itself makes this post only once; an observer that is no longer alive throws
        // IllegalStateException here.
        observer.removeOnPreDrawListener(this);
        // Returning true lets the current draw go ahead.
        return true;
    }
}
