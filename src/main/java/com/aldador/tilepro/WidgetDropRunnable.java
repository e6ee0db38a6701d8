/*
 * Turns a dropped widget into a placed one. It takes or binds an app widget id, then builds a
 * LauncherAppWidgetInfo with the dropped span and the default background. It writes the widget to
 * the database at the cell held in the workspace's cellPosition and binds it on screen. If the
 * provider has a configure activity, that activity is started for a result. The cell is read only
 * when this runs, so cellPosition must still hold the drop cell then.
 */
package com.aldador.tilepro;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.Toast;

/**
 * Adds a dropped widget once its drop animation ends: at the workspace's target cell with the
 * span the drop gave it and the settings' widget background, saved and shown, then its
 * configuration activity started if it has one.
 */
public final class WidgetDropRunnable implements Runnable {
    private final Workspace workspace;
    private final PendingAddItemInfo pendingInfo;
    private final ItemInfo item;
    private final int screen;

    public WidgetDropRunnable(Workspace workspace, PendingAddItemInfo pendingInfo, ItemInfo item, int screen) {
        this.workspace = workspace;
        this.pendingInfo = pendingInfo;
        this.item = item;
        this.screen = screen;
    }

    @Override
    public void run() {
        // Only widgets are dropped through here.
        PendingAddWidgetInfo pending = (PendingAddWidgetInfo) pendingInfo;
        Launcher launcher = workspace.launcher;
        LauncherAppWidgetHost host = launcher.getAppWidgetHost();
        int appWidgetId;
        // A widget bound while it was dragged keeps its id; any other is bound now, if allowed.
        if (pending.boundWidget != null) {
            appWidgetId = pending.boundWidget.getAppWidgetId();
        } else {
            appWidgetId = host.allocateAppWidgetId();
            // A refused bind frees the new id and shows a message; nothing is added or saved.
            if (!AppWidgetManager.getInstance(launcher)
                    .bindAppWidgetIdIfAllowed(appWidgetId, pending.providerInfo.provider)) {
                host.deleteAppWidgetId(appWidgetId);
                Toast.makeText(launcher, R.string.widget_bind_refused, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        LauncherAppWidgetInfo widget = new LauncherAppWidgetInfo();
        widget.appWidgetId = appWidgetId;
        // The span must be set before prepareWidget, which sizes the background image from it.
        widget.spanX = item.spanX;
        widget.spanY = item.spanY;
        ShortcutUtils.prepareWidget(launcher, widget);
        LauncherModel.addItemToDatabase(launcher, widget, LauncherModel.CONTAINER_DESKTOP, screen,
                workspace.cellPosition[0], workspace.cellPosition[1]);
        launcher.bindAppWidget(widget);
        // The configure activity gets the widget id and answers under REQUEST_CREATE_APPWIDGET.
        if (pending.providerInfo.configure != null) {
            launcher.startActivityForResult(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                    .setComponent(pending.providerInfo.configure)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId), Launcher.REQUEST_CREATE_APPWIDGET);
        }
    }
}
