package com.aldador.tilepro;

import java.util.ArrayList;

/**
 * Runnable that passes the app list to the apps view
 */
final class SetAppsRunnable implements Runnable {
    private Launcher launcher;
    private final ArrayList apps;
    
    /**
     * Creates a set apps runnable
     *
     * @param launcher The Launcher instance
     * @param apps The list of apps
     */
    SetAppsRunnable(Launcher launcher, ArrayList apps) {
        this.launcher = launcher;
        this.apps = apps;
    }
    
    /**
     * Called when the runnable is executed
     */
    @Override
    public final void run() {
        // The list is passed as is; if appsView is null, this list never reaches it.
        if (launcher.appsView != null) {
            launcher.appsView.setApps(apps);
        }
    }
}
