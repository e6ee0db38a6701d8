/*
 * Removes shortcut tiles when another app broadcasts the uninstall action. Requests go into a
 * static queue, which onReceive flushes at once unless enableUninstallQueue has switched queueing
 * on. disableAndFlushUninstallQueue switches queueing off and flushes. Flushing needs
 * Launcher.running; without it the queue is kept for a later flush.
 */
package com.aldador.tilepro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

/**
 * Takes away the tiles, and their records, of the shortcuts that other apps withdraw
 * (com.android.launcher.action.UNINSTALL_SHORTCUT): every tile with the shortcut's intent and name.
 * Like InstallShortcutReceiver, it queues them while an item is dragged or no launcher runs.
 */
public final class UninstallShortcutReceiver extends BroadcastReceiver {
    static final String ACTION_UNINSTALL_SHORTCUT = "com.android.launcher.action.UNINSTALL_SHORTCUT";

    private static final ArrayList<Intent> uninstallQueue = new ArrayList<Intent>();
    private static boolean useUninstallQueue;

    @Override
    public void onReceive(Context context, Intent data) {
        if (ACTION_UNINSTALL_SHORTCUT.equals(data.getAction())) {
            // A request is queued even when it is flushed at once, so one flush path handles both
            // cases.
            uninstallQueue.add(data);
            if (!useUninstallQueue) {
                flushUninstallQueue();
            }
        }
    }

    public static void enableUninstallQueue() {
        useUninstallQueue = true;
    }

    public static void disableAndFlushUninstallQueue(Context context) {
        useUninstallQueue = false;
        flushUninstallQueue();
    }

    private static void flushUninstallQueue() {
        Launcher launcher = Launcher.running;
        if (launcher == null) {
            return;
        }
        // A request without the shortcut intent extra is skipped, but it is still cleared with the
        // rest.
        for (Intent data : uninstallQueue) {
            Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            if (intent == null) {
                continue;
            }
            String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
            for (View tile : ShortcutUtils.findShortcuts(launcher.workspace, intent, name)) {
                ((CellLayout) tile.getParent().getParent()).removeView(tile);
                LauncherModel.deleteItemFromDatabase(launcher, (ContentItem) tile.getTag());
            }
        }
        uninstallQueue.clear();
    }
}
