/*
 * Registers the launcher with the platform widget service under one fixed host id. Every widget it
 * creates is shown in a LauncherAppWidgetHostView, so orientation tracking applies to each one.
 */
package com.aldador.tilepro;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

/**
 * The launcher's widget host: it hands out widget ids and shows each widget in a
 * LauncherAppWidgetHostView.
 */
public final class LauncherAppWidgetHost extends AppWidgetHost {
    /** The launcher's host id: the ids it allocates stay bound to it across starts. */
    static final int HOST_ID = 1024;

    public LauncherAppWidgetHost(Context context) {
        super(context, HOST_ID);
    }

    @Override
    protected AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
        // The widget id and provider are ignored: every widget gets the same view type, and its
        // content arrives later through updateAppWidget.
        return new LauncherAppWidgetHostView(context);
    }
}
