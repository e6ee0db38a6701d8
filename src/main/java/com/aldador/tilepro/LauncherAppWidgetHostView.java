/*
 * Records the screen orientation each widget's content was last inflated in and compares it with
 * the current one, so callers can tell a widget needs inflating again after a rotation.
 */
package com.aldador.tilepro;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.widget.RemoteViews;

/**
 * A widget on a screen. It keeps the orientation its content was inflated in, so a widget shown
 * in another orientation is known to need inflating again.
 */
public final class LauncherAppWidgetHostView extends AppWidgetHostView {
    private int inflatedOrientation;

    public LauncherAppWidgetHostView(Context context) {
        super(context);
        // Starts from the creating context's orientation, so a view that has received no content
        // yet reports no reinflate until the orientation changes.
        inflatedOrientation = context.getResources().getConfiguration().orientation;
    }

    @Override
    public void updateAppWidget(RemoteViews remoteViews) {
        // Recorded before the parent inflates the new content, so the stored value matches what is
        // about to be shown.
        inflatedOrientation = getResources().getConfiguration().orientation;
        super.updateAppWidget(remoteViews);
    }

    /** Whether the orientation changed since the widget's content was inflated. */
    public boolean isReinflateRequired() {
        return inflatedOrientation != getResources().getConfiguration().orientation;
    }
}
