package com.aldador.tilepro;

import com.aldador.tilepro.settings.BuildIconTask.OnTaskCompleteListener;

/**
 * Icon build task completion listener for first-time icons
 */
final class FirstTimeIconsListener implements OnTaskCompleteListener {
    private Launcher launcher;
    
    /**
     * Creates an icon build completion listener
     *
     * @param launcher The Launcher instance
     */
    FirstTimeIconsListener(Launcher launcher) {
        this.launcher = launcher;
    }
    
    /**
     * Called when the icon build task completes
     */
    @Override
    public final void onTaskComplete(Boolean result) {
        // The flag is cleared whatever the result. commit() writes it synchronously, so it is
        // stored before the reload or finish below.
        launcher.preferences.edit().putBoolean("user_first_time_icons_newer", false).commit();

        // While restoring, everything is reloaded; otherwise only the icon build is finished.
        if (launcher.restoring) {
            launcher.reloadAll();
        } else {
            Launcher.finishIconBuild();
        }
    }
}
