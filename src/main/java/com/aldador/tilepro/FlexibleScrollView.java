/*
 * Tracks a gesture in two stages. onInterceptTouchEvent watches touches meant for the child and
 * takes them over once the finger has moved more than scrollSensitivity along the axis.
 * onTouchEvent then turns each move into an overScrollBy step and each release into a fling, a
 * spring back or a snap action. An OverScroller drives every animated scroll and is stepped by
 * computeScroll on each frame. The tuning statics are shared by all instances and are read at each
 * event, so a change reaches every container at its next gesture.
 */
package com.aldador.tilepro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import com.aldador.tilepro.settings.SnapSettings;

/**
 * Scrolls its single child along one axis, horizontal when horizontalScrolling is set, else
 * vertical: a drag longer than scrollSensitivity pixels scrolls, may pass the ends by
 * overscrollDistance, and a release springs back or, at fling speed, snaps: as snapAction
 * (SnapSettings) says, it flings the content (past the ends by overflingDistance) at the finger's
 * speed scaled by snapScrollSpeed, pages to the next or previous screen, or opens the app list.
 * The statics are set from the settings by TileLayoutConfig.loadSettings and the Launcher.
 */
public class FlexibleScrollView extends ViewGroup {
    public static boolean horizontalScrolling;
    public static int overflingDistance;
    public static int overscrollDistance;
    /**
     * Pixels the finger must move along the axis from the down point before a drag starts; the
     * test is strictly greater, so at 0 any movement counts.
     */
    public static int scrollSensitivity;
    public static boolean useSmoothScroll;
    /**
     * Compared against the SnapSettings action constants; an unknown value springs back like a
     * slow release, though snapHaptic still fires.
     */
    public static int snapAction;
    /**
     * Scales the fling speed against SnapSettings.DEFAULT_SNAP_SCROLL_SPEED; at the default value
     * the finger's speed is used unchanged.
     */
    public static int snapScrollSpeed;
    public static boolean snapHaptic;

    protected final OverScroller scroller;
    /**
     * A release speed at or below minFlingVelocity counts as slow; measured speeds are capped at
     * maxFlingVelocity.
     */
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    /**
     * Obtained lazily on the first touch event and recycled in endDrag, so it exists only during a
     * gesture.
     */
    private VelocityTracker velocityTracker;
    /**
     * Set once the threshold is crossed, or when a touch lands on a running fling; while it is
     * true, intercept claims the events and moves scroll the content.
     */
    private boolean beingDragged;
    /**
     * Axis coordinate where the finger went down; the drag threshold is measured from it.
     */
    private float downPosition;
    /**
     * Axis coordinate already applied to the scroll, including any fraction of a pixel carried
     * over.
     */
    private float lastPosition;

    public FlexibleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        setWillNotDraw(false);
    }

    /** How far the content scrolls along x: the child and the padding past the width. */
    protected final int getMaxScrollX() {
        if (getChildCount() == 0) {
            return 0;
        }
        // E.g. a child 3000 wide with padding 20 on each side in a 1080-wide view gives 3000 + 40
        // − 1080 = 1960; a child narrower than the view gives 0, so nothing scrolls.
        return Math.max(0, getChildAt(0).getMeasuredWidth() + getPaddingLeft() + getPaddingRight() - getWidth());
    }

    protected final int getMaxScrollY() {
        if (getChildCount() == 0) {
            return 0;
        }
        // Same as getMaxScrollX along y: child height plus vertical padding minus the view's
        // height, never below 0.
        return Math.max(0, getChildAt(0).getMeasuredHeight() + getPaddingTop() + getPaddingBottom() - getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The container takes the size its parent offers, while the child is measured with no
        // limit in either axis, so it keeps its full content size.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        if (getChildCount() > 0) {
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            getChildAt(0).measure(unspecified, unspecified);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            // The child stays at the padding corner; scrolling changes only the view's scroll
            // offset, never the child's layout.
            child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
    }

    @Override
    protected int computeHorizontalScrollRange() {
        // Reports the full child plus padding, the same span getMaxScrollX scrolls through; with
        // no child the range is the view itself.
        return getChildCount() == 0 ? getWidth() : getChildAt(0).getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
    }

    @Override
    protected int computeVerticalScrollRange() {
        return getChildCount() == 0 ? getHeight() : getChildAt(0).getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
    }

    private float position(MotionEvent ev) {
        return horizontalScrolling ? ev.getX() : ev.getY();
    }

    private boolean canScroll() {
        return horizontalScrolling ? getMaxScrollX() > 0 : getMaxScrollY() > 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPosition = lastPosition = position(ev);
                // A touch during a fling stops it and keeps scrolling by hand.
                beingDragged = !scroller.isFinished();
                // Stopping the animation here leaves the content where the fling had reached.
                scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                // Content no longer than the viewport is never taken over, so its touches stay
                // with the child.
                if (!beingDragged && canScroll() && Math.abs(position(ev) - downPosition) > scrollSensitivity) {
                    startDrag(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
            default:
                break;
        }
        // Returning true here sends the rest of the gesture to onTouchEvent and cancels it for the
        // child.
        return beingDragged;
    }

    private void startDrag(MotionEvent ev) {
        beingDragged = true;
        // Reset to the current point so the content does not jump by the threshold distance.
        lastPosition = position(ev);
        if (getParent() != null) {
            // Keeps ancestors from taking over the gesture once this view is scrolling.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.abortAnimation();
                downPosition = lastPosition = position(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged && canScroll() && Math.abs(position(ev) - downPosition) > scrollSensitivity) {
                    startDrag(ev);
                }
                if (beingDragged) {
                    // The delta is truncated to whole pixels, and only that amount is taken from
                    // lastPosition, so the fraction carries forward. E.g. with last at 100 and the
                    // finger at 79.6, delta is 20, lastPosition becomes 80, and the 0.4 counts in
                    // the next move.
                    int delta = (int) (lastPosition - position(ev));
                    lastPosition -= delta;
                    if (horizontalScrolling) {
                        // Lets the offset run up to overscrollDistance past either end; the result
                        // comes back through onOverScrolled.
                        overScrollBy(delta, 0, getScrollX(), getScrollY(), getMaxScrollX(), 0, overscrollDistance, 0, true);
                    } else {
                        overScrollBy(0, delta, getScrollX(), getScrollY(), 0, getMaxScrollY(), 0, overscrollDistance, true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (beingDragged) {
                    // Pixels per second, capped at maxFlingVelocity.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    // Negated to match the scroll direction: a finger moving left or up gives a
                    // positive value, which scrolls towards the end.
                    int velocity = (int) -(horizontalScrolling ? velocityTracker.getXVelocity() : velocityTracker.getYVelocity());
                    // A release at fling speed is the snap.
                    boolean snap = Math.abs(velocity) > minFlingVelocity && snapAction != SnapSettings.ACTION_NONE;
                    if (snap && snapHaptic) {
                        performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    }
                    if (snap && snapAction == SnapSettings.ACTION_SCROLL) {
                        // Computed in long so a large speed times the setting cannot overflow;
                        // e.g. if snapScrollSpeed is twice the default, 3000 becomes 6000.
                        velocity = (int) ((long) velocity * snapScrollSpeed / SnapSettings.DEFAULT_SNAP_SCROLL_SPEED);
                        if (horizontalScrolling) {
                            // The fling may pass each end by overflingDistance before the scroller
                            // brings it back.
                            scroller.fling(getScrollX(), getScrollY(), velocity, 0, 0, getMaxScrollX(), 0, 0, overflingDistance, 0);
                        } else {
                            scroller.fling(getScrollX(), getScrollY(), 0, velocity, 0, 0, 0, getMaxScrollY(), 0, overflingDistance);
                        }
                    } else {
                        // Every release other than a scroll snap returns the offset into range,
                        // undoing any overscroll.
                        scroller.springBack(getScrollX(), getScrollY(), 0, getMaxScrollX(), 0, getMaxScrollY());
                        if (snap && snapAction == SnapSettings.ACTION_HOMESCREEN) {
                            // Towards the end goes to the next screen; GridContainer.wrapAround
                            // makes the screens endless.
                            ((Launcher) getContext()).workspace.setScrolling(velocity > 0);
                        } else if (snap && snapAction == SnapSettings.ACTION_DRAWER) {
                            ((Launcher) getContext()).showAppDrawer(true);
                        }
                    }
                    // Starts the frames through which computeScroll steps the fling or spring
                    // back.
                    postInvalidateOnAnimation();
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag only springs back, with no snap; springBack returns false when
                // the offset is already in range, and then no frame is requested.
                if (beingDragged && scroller.springBack(getScrollX(), getScrollY(), 0, getMaxScrollX(), 0, getMaxScrollY())) {
                    postInvalidateOnAnimation();
                }
                endDrag();
                break;
            default:
                break;
        }
        // Always claims the event, so later events of the gesture keep coming here.
        return true;
    }

    private void endDrag() {
        beingDragged = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Applies the offset computed by overScrollBy directly, even when it lies past an end.
        scrollTo(scrollX, scrollY);
    }

    @Override
    public void computeScroll() {
        // True while the scroller is still moving; each frame applies its position and requests
        // the next frame until the scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    /** Scrolls to x, y (clamped to the content) at once or, with smooth, by animation. */
    protected final void scrollToPosition(int x, int y, boolean smooth) {
        // Targets outside the content are clamped, e.g. y 5000 with a maximum of 1960 becomes
        // 1960.
        x = Math.max(0, Math.min(x, getMaxScrollX()));
        y = Math.max(0, Math.min(y, getMaxScrollY()));
        // A running fling is stopped first so it cannot overwrite the new position.
        scroller.abortAnimation();
        if (smooth) {
            scroller.startScroll(getScrollX(), getScrollY(), x - getScrollX(), y - getScrollY());
            postInvalidateOnAnimation();
        } else {
            scrollTo(x, y);
        }
    }
}
