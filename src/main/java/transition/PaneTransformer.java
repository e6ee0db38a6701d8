/*
 * The contract a multi-pane layout calls for each pane while it scrolls, with one method per edge
 * the pane crosses. All four take the same arguments, so an implementation can send them to one
 * routine and vary only the sign and the axis.
 */
package transition;

import android.view.View;

/**
 * Transforms a pane of a MultiPaneLayout as it scrolls. offset is the share (0 to 1) of the pane
 * that lies past the viewport's edge on the named side, offsetPixels the same in pixels, page the
 * pane's visible length and pageWidth its full length. A pane fully inside or fully outside the
 * viewport gets offset 0.
 */
public interface PaneTransformer {
    void transformStart(View view, float offset, int offsetPixels, int page, int pageWidth);

    void transformEnd(View view, float offset, int offsetPixels, int page, int pageWidth);

    void transformTop(View view, float offset, int offsetPixels, int page, int pageWidth);

    void transformBottom(View view, float offset, int offsetPixels, int page, int pageWidth);
}
