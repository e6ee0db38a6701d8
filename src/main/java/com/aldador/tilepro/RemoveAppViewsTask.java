/*
 * Removes, from one screen's item container, every app or shortcut tile whose intent names a
 * component in the given package set, and drops matching entries from the contents of each folder
 * found there. The CellLayout removes the tile views, while folder entries are taken out of the
 * folder's contents list only. As a Runnable, the work can be posted to run later.
 */
package com.aldador.tilepro;

import android.content.ComponentName;
import android.view.View;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Takes the tiles of removed packages off one screen, and out of its folders: every app or
 * shortcut whose intent starts an activity of one of the packages.
 */
public final class RemoveAppViewsTask implements Runnable {
    private final ShortcutAndWidgetContainer container;
    private final HashSet packages;
    private final CellLayout layout;

    /**
     * @param packages the names of the removed packages
     */
    public RemoveAppViewsTask(Workspace workspace, ShortcutAndWidgetContainer container, HashSet packages, CellLayout layout) {
        this.container = container;
        this.packages = packages;
        this.layout = layout;
    }

    @Override
    public void run() {
        // Walks from the last child down, so a removal only shifts children that were already
        // visited.
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            View child = container.getChildAt(i);
            if (child.getTag() instanceof AppShortcutInfo && isRemoved((AppShortcutInfo) child.getTag())) {
                layout.removeView(child);
            } else if (child.getTag() instanceof FolderInfo) {
                Iterator<AppShortcutInfo> items = ((FolderInfo) child.getTag()).contents.iterator();
                while (items.hasNext()) {
                    if (isRemoved(items.next())) {
                        items.remove();
                    }
                }
            }
        }
    }

    /**
     * An intent with no explicit component never matches, so tiles started by an action alone
     * stay.
     */
    private boolean isRemoved(AppShortcutInfo info) {
        ComponentName component = info.intent == null ? null : info.intent.getComponent();
        return component != null && packages.contains(component.getPackageName());
    }
}
