/*
 * Receives shortcut-install broadcasts into a static queue that all receiver instances and the
 * launcher share. onReceive queues each matching intent and flushes at once unless
 * enableInstallQueue has turned holding on; disableAndFlushInstallQueue turns it off and flushes.
 * A flush needs Launcher.running. Without it the queued intents stay for the next flush.
 */
package com.aldador.tilepro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Puts the shortcuts that other apps send (com.android.launcher.action.INSTALL_SHORTCUT) on the
 * default screen, in the free cell nearest its top left. While an item is dragged, and while no
 * launcher runs, they are queued and added when the drag ends or the launcher starts. A shortcut
 * sent with the extra "duplicate" false is not added again when its tile exists.
 */
public final class InstallShortcutReceiver extends BroadcastReceiver {
    static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    /**
     * Static, so intents received by short-lived receiver instances survive until a launcher can
     * take them.
     */
    private static final ArrayList<Intent> installQueue = new ArrayList<Intent>();
    private static boolean useInstallQueue;

    @Override
    public void onReceive(Context context, Intent data) {
        if (ACTION_INSTALL_SHORTCUT.equals(data.getAction())) {
            installQueue.add(data);
            if (!useInstallQueue) {
                flushInstallQueue();
            }
        }
    }

    public static void enableInstallQueue() {
        useInstallQueue = true;
    }

    public static void disableAndFlushInstallQueue(Context context) {
        useInstallQueue = false;
        flushInstallQueue();
    }

    private static void flushInstallQueue() {
        Launcher launcher = Launcher.running;
        if (launcher == null) {
            // The queue is kept. Launcher.onCreate sets running and then calls
            // disableAndFlushInstallQueue, which adds them.
            return;
        }
        for (Intent data : installQueue) {
            Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            // duplicate defaults to true, so only an explicit false makes it look for a tile with
            // the same intent and name. An intent without EXTRA_SHORTCUT_INTENT is dropped.
            if (intent != null && (data.getBooleanExtra("duplicate", true) || ShortcutUtils.findShortcuts(
                    launcher.workspace, intent, data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME)).isEmpty())) {
                // Cell 0,0 is only the starting point; addShortcutToWorkspace takes the free cell
                // nearest it.
                launcher.addShortcutToWorkspace(data, LauncherApplication.defaultScreen, 0, 0);
            }
        }
        // Cleared after the loop, so each queued intent is handled once, whether it was added or
        // skipped.
        installQueue.clear();
    }
}
