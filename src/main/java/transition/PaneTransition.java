/*
 * Turns a pane's signed scroll position into scale, rotation, tilt, pivot and alpha, for the style
 * chosen at construction. The four edge callbacks only pick a sign and an axis: leading edges pass
 * -offset and trailing edges +offset, and horizontal or vertical decides whether tilt goes to
 * rotationY or rotationX. transform then works out every value again on each call.
 */
package transition;

import android.view.View;

import com.aldador.tilepro.settings.HomescreenSettings;

/**
 * The screen transition the settings choose ("user_drawer_transition"): slide (no transform),
 * zoom, flip, carousel, grow or spin, each optionally fading ("user_drawer_fade") as a pane
 * leaves. Start and top are the panes leaving over the leading edge, end and bottom those past
 * the trailing edge.
 */
public final class PaneTransition implements PaneTransformer {
    private final int type;
    private final boolean fade;

    public PaneTransition(int type, boolean fade) {
        this.type = type;
        this.fade = fade;
    }

    @Override
    public void transformStart(View view, float offset, int offsetPixels, int page, int pageWidth) {
        // Leading-edge panes get a negative position, so an offset of 0.3 becomes -0.3 and the
        // flip tilts them by +27°.
        transform(view, -offset, true);
    }

    @Override
    public void transformEnd(View view, float offset, int offsetPixels, int page, int pageWidth) {
        transform(view, offset, true);
    }

    @Override
    public void transformTop(View view, float offset, int offsetPixels, int page, int pageWidth) {
        transform(view, -offset, false);
    }

    @Override
    public void transformBottom(View view, float offset, int offsetPixels, int page, int pageWidth) {
        transform(view, offset, false);
    }

    /** position runs from -1 (gone past the leading edge) through 0 (in place) to 1. */
    private void transform(View view, float position, boolean horizontal) {
        float distance = Math.abs(position);
        float scale = 1f;
        float rotation = 0f;
        float tilt = 0f;
        // The pivot goes back to the centre on every call, because the carousel case moves it and
        // the view would keep that pivot otherwise.
        view.setPivotX(view.getWidth() / 2f);
        view.setPivotY(view.getHeight() / 2f);
        switch (type) {
            case HomescreenSettings.TRANSITION_ZOOM:
                // Zoom shrinks linearly down to 75% at full offset. A distance of 0.4 gives 1 -
                // 0.1 = 0.9.
                scale = 1f - 0.25f * distance;
                break;
            case HomescreenSettings.TRANSITION_FLIP:
                tilt = -90f * position;
                break;
            case HomescreenSettings.TRANSITION_CAROUSEL:
                tilt = -45f * position;
                // Each pane turns about its edge nearest the viewport's centre.
                if (horizontal) {
                    // For example, position -0.5 pivots on the right edge (x = width), and a
                    // positive position pivots on the left edge.
                    view.setPivotX(position < 0 ? view.getWidth() : 0f);
                } else {
                    view.setPivotY(position < 0 ? view.getHeight() : 0f);
                }
                break;
            case HomescreenSettings.TRANSITION_GROW:
                // Grow halves the scale at full offset. A distance of 0.2 gives 0.9.
                scale = 1f - 0.5f * distance;
                break;
            case HomescreenSettings.TRANSITION_SPIN:
                // Spin keeps the sign, so position -0.5 gives -45° and 0.5 gives 45°.
                rotation = 90f * position;
                break;
            default:
                break;
        }
        // Every property is written on every call, defaults included, so a pane back at position
        // 0, or one under the slide style, ends untransformed.
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setRotation(rotation);
        view.setRotationY(horizontal ? tilt : 0f);
        // Vertical panes take the tilt on rotationX with its sign flipped. The unused axis is
        // zeroed so it never keeps an old value.
        view.setRotationX(horizontal ? 0f : -tilt);
        // With fade, alpha falls linearly with distance: 0.25 past the edge gives 0.75, and a pane
        // fully gone (distance 1) is invisible.
        view.setAlpha(fade ? 1f - distance : 1f);
    }
}
