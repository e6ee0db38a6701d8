package com.aldador.tilepro;

import android.content.ComponentName;
import android.view.View;

import java.util.HashSet;

/**
 * Takes the tiles of removed packages off one screen: every app or shortcut tile whose intent
 * starts an activity of one of the packages.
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
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            View child = container.getChildAt(i);
            if (child.getTag() instanceof AppShortcutInfo) {
                AppShortcutInfo info = (AppShortcutInfo) child.getTag();
                ComponentName component = info.intent == null ? null : info.intent.getComponent();
                if (component != null && packages.contains(component.getPackageName())) {
                    layout.removeView(child);
                }
            }
        }
    }
}
