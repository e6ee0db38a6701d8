/*
 * A Runnable that reloads every stored item and deletes, row by row, each app or shortcut whose
 * intent names a component in one of the given packages. Folders and widgets are left alone.
 */
package com.aldador.tilepro;

import android.content.ComponentName;
import android.content.Context;

import java.util.HashSet;

/**
 * Deletes the records of removed packages' tiles, on the screens and in folders: every app or
 * shortcut whose intent starts an activity of one of the packages.
 */
public final class RemoveAppEntriesTask implements Runnable {
    private final Context context;
    private final HashSet packages;

    /**
     * @param packages the names of the removed packages
     */
    public RemoveAppEntriesTask(Context context, HashSet packages) {
        this.context = context;
        this.packages = packages;
    }

    @Override
    public void run() {
        for (ItemInfo item : LauncherModel.loadItems(context)) {
            if (item instanceof AppShortcutInfo) {
                AppShortcutInfo info = (AppShortcutInfo) item;
                // An item with no intent, or with an intent that names no explicit component, is
                // kept because it has no package to match.
                ComponentName component = info.intent == null ? null : info.intent.getComponent();
                if (component != null && packages.contains(component.getPackageName())) {
                    LauncherModel.deleteItemFromDatabase(context, info);
                }
            }
        }
    }
}
