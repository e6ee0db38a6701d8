/*
 * Reacts to package broadcasts. On a real removal it first takes that package's tiles off the
 * workspace. For every broadcast it receives, it then asks the launcher to refresh the apps of the
 * package named in the intent's data.
 */
package com.aldador.tilepro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Follows the installed packages for the launcher: a removed package takes its tiles and their
 * records away; then the app list is reloaded and that package's app tiles take new labels and
 * icons. A removal that is part of an update is left to the ADDED broadcast that follows it.
 */
final class PackageChangeReceiver extends BroadcastReceiver {
    private final Launcher launcher;

    PackageChangeReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            // An update sends REMOVED with EXTRA_REPLACING before ADDED. Returning here keeps the
            // tiles in place and leaves the refresh to that later broadcast.
            if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                return;
            }
            ArrayList<String> packages = new ArrayList<String>();
            packages.add(intent.getData().getSchemeSpecificPart());
            launcher.workspace.removeApps(packages);
        }
        launcher.refreshApps(intent.getData().getSchemeSpecificPart());
    }
}
