package com.aldador.tilepro;

import android.appwidget.AppWidgetHostView;
import android.graphics.Rect;

/**
 * Tells a widget the sizes it is shown at when its span changes.
 */
public final class AppMoveAndResizeFrame {
    private AppMoveAndResizeFrame() {
    }

    /**
     * Gives the widget the size range of the span in dp: the narrowest width and the lowest height
     * of the two orientations as minimum, the widest and the highest as maximum.
     */
    public static void updateWidgetSizeRanges(AppWidgetHostView widget, Launcher launcher, int spanX, int spanY) {
        // Workspace's metrics of the two orientations: (cell width, cell height, gaps).
        Rect land = Workspace.getCellLayoutMetrics(launcher, 0);
        Rect port = Workspace.getCellLayoutMetrics(launcher, 1);
        float density = launcher.getResources().getDisplayMetrics().density;
        int landWidth = toDp(spanX, land.left, land.right, density);
        int landHeight = toDp(spanY, land.top, land.bottom, density);
        int portWidth = toDp(spanX, port.left, port.right, density);
        int portHeight = toDp(spanY, port.top, port.bottom, density);
        widget.updateAppWidgetSize(null, Math.min(landWidth, portWidth), Math.min(landHeight, portHeight),
                Math.max(landWidth, portWidth), Math.max(landHeight, portHeight));
    }

    private static int toDp(int span, int cell, int gap, float density) {
        return (int) ((span * cell + (span - 1) * gap) / density);
    }
}
