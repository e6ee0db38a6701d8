/*
 * A named thread that, once started, frees one item's widget id in the widget host. The item must
 * be a LauncherAppWidgetInfo, since run casts it.
 */
package com.aldador.tilepro;

/**
 * Frees a deleted widget's id in the launcher's widget host, off the main thread.
 */
public final class AppWidgetDeleteTask extends Thread {
    private final LauncherAppWidgetHost host;
    private final ItemInfo item;

    public AppWidgetDeleteTask(String name, LauncherAppWidgetHost host, ItemInfo item) {
        super(name);
        this.host = host;
        this.item = item;
    }

    @Override
    public void run() {
        // Runs on this thread, not the caller's, once start() is called.
        host.deleteAppWidgetId(((LauncherAppWidgetInfo) item).appWidgetId);
    }
}
