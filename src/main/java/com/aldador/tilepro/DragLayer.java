package com.aldador.tilepro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * Root of the launcher's window: holds the workspace, the launch bar, open folders and dragged
 * views, draws the edit frame around a tile being edited, and maps views' coordinates into its
 * own.
 */
public class DragLayer extends FrameLayout {
    private final Rect editFrame = new Rect();
    private final Paint framePaint = new Paint();
    private boolean editFrameShown;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        framePaint.setColor(0xFF33B5E5);
    }

    /** Draws a frame around the tile until clearEditFrame or reset. */
    public void showEditFrame(View tile, CellLayout layout) {
        getDescendantRectRelativeToSelf(tile, editFrame);
        editFrameShown = true;
        invalidate();
    }

    public void clearEditFrame() {
        editFrameShown = false;
        invalidate();
    }

    /** Returns to the plain state: no edit frame. */
    public void reset() {
        clearEditFrame();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (editFrameShown) {
            canvas.drawRect(editFrame, framePaint);
        }
    }

    /**
     * Maps a point of the descendant into this layer's coordinates, through every parent's
     * position, scroll and transform.
     *
     * @return the scale of the descendant relative to this layer
     */
    public float getDescendantCoordRelativeToSelf(View descendant, int[] coord) {
        float scale = 1.0f;
        float[] point = {coord[0], coord[1]};
        View view = descendant;
        while (true) {
            view.getMatrix().mapPoints(point);
            scale *= view.getScaleX();
            point[0] += view.getLeft();
            point[1] += view.getTop();
            ViewParent parent = view.getParent();
            if (!(parent instanceof View) || parent == this) {
                break;
            }
            view = (View) parent;
            point[0] -= view.getScrollX();
            point[1] -= view.getScrollY();
        }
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
        rect.set(coord[0], coord[1], (int) (coord[0] + scale * descendant.getWidth()),
                (int) (coord[1] + scale * descendant.getHeight()));
        return scale;
    }

    /** The view's measured bounds relative to this layer, through the window. */
    public void getViewRectRelativeToSelf(View view, Rect rect) {
        int[] location = new int[2];
        getLocationInWindow(location);
        int x = location[0];
        int y = location[1];
        view.getLocationInWindow(location);
        int left = location[0] - x;
        int top = location[1] - y;
        rect.set(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
    }

    public void animateDropIntoCell(DragView dragView, View child, Runnable onFinish) {
        throw new UnsupportedOperationException("issue 4");
    }

    public void animateDropIntoPosition(DragView dragView, View child, Runnable onFinish, View anchor) {
        throw new UnsupportedOperationException("issue 4");
    }

    public void animateView(DragView view, int fromX, int fromY, int toX, int toY, float finalAlpha,
            float finalScaleX, float finalScaleY, Runnable onComplete, int animationEndStyle, int duration, View anchor) {
        throw new UnsupportedOperationException("issue 4");
    }

    public void animateViewToPoint(DragView view, int[] pos, Runnable onFinish, int duration) {
        throw new UnsupportedOperationException("issue 4");
    }
}
