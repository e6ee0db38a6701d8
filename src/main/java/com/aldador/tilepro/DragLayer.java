/*
 * Lays out the launcher's top-level views. It passes touches first to the ShortcutHost drag
 * controller. It converts any descendant's position into layer coordinates by walking up the
 * parents. Drop animations use these coordinates. They move a DragView from where it is now onto a
 * cell of a CellLayout, or onto a point. When the motion ends, the DragView is removed and a
 * callback runs.
 */
package com.aldador.tilepro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * Root of the launcher's window: holds the workspace, the launch bar, open folders and dragged
 * views, shows the edit frame around a tile being edited, and maps views' coordinates into its
 * own.
 */
public class DragLayer extends FrameLayout {
    /** The edit frame shown around a tile, or null. */
    AppMoveAndResizeFrame editFrame;
    /** The drag controller, set by itself. */
    ShortcutHost shortcutHost;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the edit frame, with its resize handles, around the tile until clearEditFrame or reset. */
    public void showEditFrame(View tile, CellLayout layout) {
        // Any earlier frame is removed first, so at most one edit frame is ever attached.
        clearEditFrame();
        editFrame = new AppMoveAndResizeFrame((Launcher) getContext(), tile, layout);
        // Matching the parent lets the frame cover the whole layer and draw its handles anywhere
        // over the tile.
        addView(editFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void clearEditFrame() {
        if (editFrame != null) {
            removeView(editFrame);
            editFrame = null;
        }
    }

    /** Returns to the plain state: no edit frame. */
    public void reset() {
        clearEditFrame();
    }

    /**
     * Maps a point of the descendant into this layer's coordinates, through every parent's
     * position, scroll and transform.
     *
     * @return the scale of the descendant relative to this layer
     */
    public float getDescendantCoordRelativeToSelf(View descendant, int[] coord) {
        // The walk goes one level at a time. The point is transformed by the view's matrix,
        // shifted by the view's left and top into the parent, then corrected for the parent's
        // scroll. Example: point (5,5) in a view at left 10, top 20, with no transform, becomes
        // (15,25). If its parent is scrolled 100 in x, it becomes (-85,25).
        float scale = 1.0f;
        float[] point = {coord[0], coord[1]};
        View view = descendant;
        while (true) {
            view.getMatrix().mapPoints(point);
            // Only the x scale is multiplied in, and the result is used as the scale for both
            // axes.
            scale *= view.getScaleX();
            point[0] += view.getLeft();
            point[1] += view.getTop();
            ViewParent parent = view.getParent();
            // Stops once the parent is this layer, or when the chain ends at a non-View root, so
            // the point ends up in this layer's coordinates.
            if (!(parent instanceof View) || parent == this) {
                break;
            }
            view = (View) parent;
            point[0] -= view.getScrollX();
            point[1] -= view.getScrollY();
        }
        // The exact float point is kept through the whole walk and rounded only once at the end,
        // so rounding errors do not add up level by level.
        coord[0] = Math.round(point[0]);
        coord[1] = Math.round(point[1]);
        return scale;
    }

    /** The top left corner of the view in this layer's coordinates. */
    public float getLocationInDragLayer(View child, int[] location) {
        location[0] = 0;
        location[1] = 0;
        return getDescendantCoordRelativeToSelf(child, location);
    }

    /** The view's bounds in this layer's coordinates. */
    public float getDescendantRectRelativeToSelf(View descendant, Rect rect) {
        int[] coord = new int[2];
        float scale = getDescendantCoordRelativeToSelf(descendant, coord);
        // The width and height are scaled by the accumulated scale; a 100-pixel-wide view at scale
        // 0.5 gives a 50-pixel-wide rect.
        rect.set(coord[0], coord[1], (int) (coord[0] + scale * descendant.getWidth()),
                (int) (coord[1] + scale * descendant.getHeight()));
        return scale;
    }

    /** The view's measured bounds relative to this layer, through the window. */
    public void getViewRectRelativeToSelf(View view, Rect rect) {
        int[] location = new int[2];
        // Both positions are read in window coordinates and subtracted, so this ignores
        // transforms. The size is the unscaled measured size.
        getLocationInWindow(location);
        int x = location[0];
        int y = location[1];
        view.getLocationInWindow(location);
        int left = location[0] - x;
        int top = location[1] - y;
        rect.set(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
    }

    /** Animates the drag view onto a view just placed in a cell, which shows once it lands. */
    public void animateDropIntoCell(DragView dragView, View child, Runnable onFinish) {
        animateDropIntoPosition(dragView, child, onFinish, null);
    }

    /**
     * Animates the drag view onto the cell the child holds, centred on it and scaled as the cell
     * is shown; then the child shows, the drag view goes and onFinish runs.
     */
    public void animateDropIntoPosition(DragView dragView, View child, Runnable onFinish, View anchor) {
        // Hiding the child means only the flying drag view is seen until the drop callback shows
        // the child.
        child.setVisibility(INVISIBLE);
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
        // The child must sit in a container whose parent is a CellLayout; otherwise this cast
        // throws.
        CellLayout layout = (CellLayout) child.getParent().getParent();
        Rect cell = new Rect();
        layout.cellToRect(lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan, cell);
        int[] to = {cell.left, cell.top};
        // to becomes the cell's top left in layer coordinates, and scale is the layout's shown
        // scale.
        float scale = getDescendantCoordRelativeToSelf(layout, to);
        // This centres the drag view over the scaled cell. A 100-pixel drag view over an 80-pixel
        // cell at scale 1 moves left by 10.
        to[0] -= Math.round((dragView.getMeasuredWidth() - cell.width() * scale) / 2);
        to[1] -= Math.round((dragView.getMeasuredHeight() - cell.height() * scale) / 2);
        Rect from = new Rect();
        getViewRectRelativeToSelf(dragView, from);
        int duration = getResources().getInteger(R.integer.config_drop_animation_duration);
        // End style 0 removes the drag view when the motion ends, after the child has been placed.
        animateView(dragView, from.left, from.top, to[0], to[1], 1f, scale, scale,
                new DropAnimationCallback(child, onFinish), 0, duration, anchor);
    }

    /**
     * Animates the view from one place in this layer to another, fading and scaling it. When it
     * ends, onComplete runs and, with end style 0, the view is removed; other styles leave it.
     */
    public void animateView(final DragView view, int fromX, int fromY, int toX, int toY, float finalAlpha,
            float finalScaleX, float finalScaleY, final Runnable onComplete, final int animationEndStyle,
            int duration, View anchor) {
        // Translation is relative to the view's layout position, so this puts the view at fromX.
        // For example, with left 0 and fromX 50, translationX is 50.
        view.setTranslationX(fromX - view.getLeft());
        view.setTranslationY(fromY - view.getTop());
        view.animate().translationX(toX - view.getLeft()).translationY(toY - view.getTop()).alpha(finalAlpha)
                .scaleX(finalScaleX).scaleY(finalScaleY).setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The view is removed before onComplete runs, so the callback sees it
                        // already detached.
                        if (animationEndStyle == 0) {
                            view.remove();
                        }
                        if (onComplete != null) {
                            onComplete.run();
                        }
                    }
                });
    }

    /** Animates the view to the point of this layer, then removes it and runs onFinish. */
    public void animateViewToPoint(DragView view, int[] pos, Runnable onFinish, int duration) {
        Rect from = new Rect();
        getViewRectRelativeToSelf(view, from);
        // pos is the target top left corner; the view keeps full opacity and scale and is removed
        // on arrival.
        animateView(view, from.left, from.top, pos[0], pos[1], 1f, 1f, 1f, onFinish, 0, duration, null);
    }

    /** While a drag runs, its controller takes the touch events. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The controller is asked first. If it claims the event, the short-circuit skips the frame
        // layout's own interception.
        return shortcutHost != null && shortcutHost.onInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The same order applies here: a touch the controller handles is not passed on to
        // FrameLayout.
        return shortcutHost != null && shortcutHost.onTouchEvent(ev) || super.onTouchEvent(ev);
    }
}
