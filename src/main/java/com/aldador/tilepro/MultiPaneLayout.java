/*
 * Arranges its children as a strip of pages along one axis, where the first and last child may
 * instead be menu panes sized by a span, and moves between them by scrolling the view itself.
 * onMeasure sizes the panes, and onLayout chains them with pageMargin gaps and records each pane's
 * bounds in paneRects. Those bounds then drive page targets, drag limits and per-pane transitions.
 * Touch goes through onInterceptTouchEvent and onTouchEvent, which decide when a move becomes a
 * drag, follow the finger within the neighbouring pages and on release settle one page back or
 * forward, animated by a Scroller that computeScroll advances each frame. setup() has to run after
 * the children are added and before layout, and page requests made before the first layout wait in
 * pendingIndex until it finishes.
 */
package com.aldador.tilepro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;
import transition.PaneTransformer;

/**
 * Scroll position is the view's own scroll, mirrored into scrollOffsetX/scrollOffsetY by scrollTo.
 * The optional listener gets page selection, scroll state changes and page-plus-fraction progress
 * while dragging or animating.
 */
public class MultiPaneLayout extends ViewGroup {
    private static final String TAG = "MultiPaneLayout";

    public static boolean debugEnabled = false;

    private static final Interpolator SCROLL_INTERPOLATOR = new ScrollInterpolator();

    /**
     * Pane sizes decided in onMeasure: along the paging axis the first and last panes take their
     * menu's resolved span when a menu is set, otherwise the full content size, and onLayout and
     * the scroll limits read them back.
     */
    private int frontPaneHeight;
    private int backPaneWidth;
    private int backPaneHeight;
    /**
     * Scroll distance covered by the first pane on the horizontal axis: its width, plus pageMargin
     * unless a front menu is set. Page progress treats positions below it as page 0 and splits the
     * rest into width + pageMargin steps; smoothScrollTo also uses it as the travel of page 0.
     */
    private int frontScrollLimit;
    private int frontScrollLimitY;
    /**
     * Same as the front limit for the last pane: its width, plus pageMargin unless a back menu is
     * set, used as the travel when the target is the last page.
     */
    private int backScrollLimit;
    private int backScrollLimitY;
    /**
     * Outer bounds of each child in content coordinates, before the pane margins are taken off.
     * setup() allocates one Rect per child, the full layout pass fills them, and removing views
     * sets the array to null.
     */
    private Rect[] paneRects;
    /**
     * Child count minus one, so -1 with no children; kept current by addView, removeView and
     * removeAllViews.
     */
    private int lastIndex;
    private PaneTransformer transformer;
    /**
     * Scroll offset last passed to updateVisiblePanes, so dispatchDraw reruns the transitions only
     * when the offset has moved.
     */
    private int lastLayoutOffset;
    private boolean scrolling;
    /**
     * Set when smoothScrollTo starts the Scroller; finishScroll only aborts the animation and
     * resets the scroll state while it is set.
     */
    private boolean animating;
    private boolean hasFrontMenu;
    private boolean hasBackMenu;
    private PaneMenu frontMenu;
    private PaneMenu backMenu;
    /**
     * Mirror of the view's scroll position, written by the scrollTo override; dispatchDraw uses it
     * for the clip and the transition pass.
     */
    private int scrollOffsetX;
    private int scrollOffsetY;
    protected int currentIndex;
    private PageChangeListener pageListener;
    /**
     * True once movement along the paging axis has passed the touch slop; from then on the layout
     * intercepts and scrolls with the finger.
     */
    private boolean dragging;
    /**
     * Set when the gesture first moved past slop across the paging axis, or on a down at a menu
     * page; while set, later intercepts return edgeSwipe instead of testing the movement again.
     */
    private boolean preDrag;
    /**
     * Position where the gesture started, or where it was last handed to a scrollable child;
     * ACTION_UP measures the whole swipe from here, while lastX/lastY advance with each drag step.
     */
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private VelocityTracker velocityTracker;
    private int paneWidthSpec;
    private int paneHeightSpec;
    private int frontWidthSpec;
    private int frontHeightSpec;
    private int backWidthSpec;
    private int backHeightSpec;
    private int frontPaneWidth;
    /**
     * Pointer id followed for the drag, or -1 when there is none.
     */
    private int activePointerId;
    /**
     * True until the first full layout after attaching; goToPage only stores its index while this
     * is set.
     */
    private boolean firstLayout;
    /**
     * Gap in pixels between neighbouring pages, also part of the page step width + pageMargin.
     */
    private int pageMargin;
    private boolean horizontal;
    /**
     * First and last pane index overlapping the viewport, as found by updateVisiblePanes;
     * dispatchDraw draws only this range.
     */
    private int[] visibleRange;
    /**
     * Inset of each ordinary pane inside its rect; menu panes fill their rect, and the pane
     * measure specs subtract these too.
     */
    private int marginTop;
    private int marginRight;
    private int marginLeft;
    private int marginBottom;
    /**
     * 0 after a scroll ends, 1 once a drag starts, 2 while smoothScrollTo animates; the listener
     * hears each change once.
     */
    private int scrollState;
    /**
     * Copied from the current menu's edgeSwipe flag on a down at a menu page; it makes intercept
     * take the gesture and a release without drag jump to a content page.
     */
    private boolean edgeSwipe;
    /**
     * Page asked for before the first layout, or -1; only a positive value is applied when that
     * layout finishes.
     */
    private int pendingIndex;
    private boolean enabled;
    /**
     * Blocks interception while set; set by lockSwipe or by a down inside a draggable menu, and
     * cleared on up, cancel or pointer up.
     */
    private boolean swipeLocked;
    private Scroller scroller;
    private int touchSlop;
    private int maxFlingVelocity;
    /**
     * Velocity scale for animation timing, 2500 dp/s in pixels, next to the two duration factors
     * used with and without a fling.
     */
    private float flingDistanceScale;
    private float flingFactor;
    private float flingFactorFast;

    public MultiPaneLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public MultiPaneLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // No pointer is followed until the first down.
        activePointerId = -1;
        firstLayout = true;
        pageMargin = 50;
        horizontal = false;
        visibleRange = new int[2];
        marginTop = 20;
        marginRight = 20;
        marginLeft = 20;
        marginBottom = 20;
        scrollState = 0;
        edgeSwipe = false;
        pendingIndex = -1;
        enabled = true;
        swipeLocked = false;
        // ViewGroups skip their own draw pass by default; clearing the flag keeps this view in the
        // drawing path.
        setWillNotDraw(false);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);
        scroller = new Scroller(context, SCROLL_INTERPOLATOR);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        // Paging touch slop is the movement a finger must exceed before a gesture counts as a
        // swipe.
        touchSlop = android.support.v4.view.ViewConfigurationCompat.getScaledPagingTouchSlop(viewConfiguration);
        viewConfiguration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
        // Scaled by screen density so the same fling speed in dp gives the same duration on any
        // screen.
        flingDistanceScale = (context.getResources().getDisplayMetrics().density * 2500F);
        flingFactor = 3.2F;
        flingFactorFast = 2.7F;
    }

    // A non-positive span is relative to the available size.
    private static int resolveSpan(int max, int value) {
        // A value of zero or less is added to max, otherwise it is used as is: with max 1080, -200
        // gives 880, 0 gives 1080 and 300 stays 300.
        if (value <= 0) {
            return value + max;
        } else {
            return value;
        }
    }

    private void updateLastIndex() {
        // Kept in step with the children; it does not resize paneRects, so setup() is still needed
        // after changes.
        lastIndex = getChildCount() - 1;
    }

    private void smoothScrollTo(int x, int y, int velocityX) {
        // Nothing to scroll without pages.
        if (getChildCount() == 0) {
            setScrolling(false);
            return;
        }
        int startX = getScrollX();
        int startY = getScrollY();
        int dx = x - startX;
        int dy = y - startY;
        // Already at the target: end any running animation and report idle instead of starting a
        // zero-length scroll.
        if (dx == 0 && dy == 0) {
            finishScroll();
            setScrollState(0);
            return;
        }
        setScrolling(true);
        animating = true;
        setScrollState(2);
        int distance;
        float distanceRatio;
        // currentIndex already holds the target page here, since goToPage sets it first, so the
        // travel is that page's full span: the front or back limit for the end pages, width +
        // pageMargin for the rest.
        if (horizontal) {
            if (currentIndex == 0) {
                distance = frontScrollLimit;
            } else if (currentIndex == getChildCount() - 1) {
                distance = backScrollLimit;
            } else {
                distance = getWidth() + pageMargin;
            }
            distanceRatio = (float) Math.abs(dx) / distance;
        } else {
            if (currentIndex == 0) {
                distance = frontScrollLimitY;
            } else if (currentIndex == getChildCount() - 1) {
                distance = backScrollLimitY;
            } else {
                distance = getHeight() + pageMargin;
            }
            distanceRatio = (float) Math.abs(dy) / distance;
        }
        // Travel as a fraction of a page, times 100; for half a page this is 50.
        int halfDistance = (int) (distanceRatio * 100.0F);
        int initialVelocity = Math.abs(velocityX);
        int calculatedDuration;
        // With a fling, faster fingers shorten the time: for 50, a velocity of 2000 px/s and a
        // scale of 5000, the ratio is 0.4, giving 50 / 0.4 * 3.2 + 50 = 450. Without one, 50 * 2.7
        // gives 135.
        if (initialVelocity > 0) {
            float velocityRatio = (float) initialVelocity / flingDistanceScale;
            calculatedDuration = (int) (halfDistance / velocityRatio * flingFactor + halfDistance);
        } else {
            calculatedDuration = (int) (halfDistance * flingFactorFast);
        }
        // The duration in milliseconds never exceeds 300, so the fling example above runs in 300.
        int scrollDuration = Math.min(calculatedDuration, 300);
        scroller.startScroll(startX, startY, dx, dy, scrollDuration);
        // Redraw so computeScroll starts stepping the Scroller.
        invalidate();
    }

    private void scrollToPage(int index, boolean animate, boolean immediate) {
        goToPage(index, animate, immediate, 0);
    }

    private void goToPage(int index, boolean animate, boolean immediate, int velocityX) {
        // Before the first layout paneRects holds no positions, so the request waits and onLayout
        // applies it.
        if (firstLayout) {
            pendingIndex = index;
            return;
        }
        int pageCount = getChildCount();
        if (pageCount <= 0) {
            setScrolling(false);
            return;
        }
        // A repeated request for the current page is ignored unless immediate is set, which
        // re-aligns to the page, for example to snap back after a drag.
        if (immediate || currentIndex != index) {
            if (index < 0) {
                index = 0;
            } else if (index >= pageCount) {
                index = pageCount - 1;
            }
            // The last pane may be narrower than the view, so it is aligned by its far edge: a
            // back pane spanning 2300 to 2900 in a 1080 wide view gives 2900 - 1080 = 1820,
            // showing the previous page beside it.
            boolean isLast = index == lastIndex;
            boolean pageChanged = currentIndex != index;
            currentIndex = index;
            if (horizontal) {
                int width = getWidth();
                int newScrollX;
                if (isLast) {
                    newScrollX = paneRects[index].right - width;
                } else {
                    newScrollX = paneRects[index].left;
                }
                // The listener is told after the animation starts, and before the jump when there
                // is none; either way only when the index changed.
                if (animate) {
                    smoothScrollTo(Math.max(newScrollX, 0), 0, velocityX);
                    if (pageChanged && pageListener != null) {
                        pageListener.onPageSelected(index);
                    }
                } else {
                    if (pageChanged && pageListener != null) {
                        pageListener.onPageSelected(index);
                    }
                    // Stops a running animation first so computeScroll does not move the view away
                    // from the jump target.
                    finishScroll();
                    // Clamped to zero so a short first page never gives a negative scroll.
                    scrollTo(Math.max(newScrollX, 0), 0);
                }
            } else {
                int height = getHeight();
                int newScrollY;
                if (isLast) {
                    newScrollY = paneRects[index].bottom - height;
                } else {
                    newScrollY = paneRects[index].top;
                }
                if (animate) {
                    smoothScrollTo(0, Math.max(newScrollY, 0), velocityX);
                    if (pageChanged && pageListener != null) {
                        pageListener.onPageSelected(index);
                    }
                } else {
                    if (pageChanged && pageListener != null) {
                        pageListener.onPageSelected(index);
                    }
                    finishScroll();
                    scrollTo(0, Math.max(newScrollY, 0));
                }
            }
            return;
        }
        setScrolling(false);
    }

    /**
     * Places one child and records its bounds; rects[i] must already exist, so setup() has to have
     * run for this child.
     */
    private void layoutPane(int i, Rect[] rects, View view, int left, int top, int right, int bottom, boolean doMargins) {
        Log.d(TAG, "useNormalMargins="+doMargins);
        // Ordinary panes sit inside their slot by the four margins; the stored rect stays the full
        // slot either way, and later scroll targets and drag bounds use it.
        if (doMargins) {
            view.layout(left + marginLeft, top + marginTop, right - marginRight, bottom - marginBottom);
            Log.d(TAG, "Positioning #"+i+":"+(left+marginLeft)+","+(top+marginTop)+" "+(right-marginRight)+" "+(bottom-marginBottom));
        } else {
            view.layout(left, top, right, bottom);
            Log.d(TAG, "Positioning #"+i+":"+left+","+top+" "+right+" "+bottom);
        }
        rects[i].set(left, top, right, bottom);
        Log.d(TAG, "leftMargin="+marginLeft+" topMargin="+marginTop+" rightMargin="+marginRight+" bottomMargin="+marginBottom);
    }

    private void handlePointerUp(MotionEvent motionEvent) {
        int pointerIndex = android.support.v4.view.MotionEventCompat.getActionIndex(motionEvent);
        // Only matters when the lifted finger is the one being followed.
        if (android.support.v4.view.MotionEventCompat.getPointerId(motionEvent, pointerIndex) == activePointerId) {
            int newPointerIndex;
            // With two fingers the other one is at the other index; the drag continues from it.
            if (pointerIndex == 0) {
                newPointerIndex = 1;
            } else {
                newPointerIndex = 0;
            }
            // Rebasing the last position on the remaining finger keeps the next move delta from
            // jumping by the distance between the fingers.
            if (horizontal) {
                lastX = android.support.v4.view.MotionEventCompat.getX(motionEvent, newPointerIndex);
            } else {
                lastY = android.support.v4.view.MotionEventCompat.getY(motionEvent, newPointerIndex);
            }
            activePointerId = android.support.v4.view.MotionEventCompat.getPointerId(motionEvent, newPointerIndex);
            // Old samples belong to the lifted finger, so the velocity starts fresh.
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }

    private static void enableHardwareLayer(View view) {
        // Only switches when needed, so the per-frame transition pass does not request the same
        // layer type again.
        if (View.LAYER_TYPE_HARDWARE != view.getLayerType()) {
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    private void transformPaneStart(View view, float offset, int offsetPixels, int page, int pageWidth) {
        // The transformer must be set through setTransition before any pane is transformed,
        // because it is called without a check.
        enableHardwareLayer(view);
        transformer.transformStart(view, offset, offsetPixels, page, pageWidth);
    }

    private void setScrolling(boolean scrolling) {
        if (this.scrolling != scrolling) {
            this.scrolling = scrolling;
        }
    }

    // Applies the transition to every pane and records the range of panes that are visible.
    private boolean updateVisiblePanes(int scrollOffset) {
        int firstVisible = 0;
        int lastVisible = lastIndex;
        if (horizontal) {
            // Panes are assumed in increasing order along the axis, so counting those fully before
            // the viewport and after it yields the visible index range.
            int end = scrollOffset + getWidth();
            for (int i = 0; i <= lastIndex; i++) {
                Rect rect = paneRects[i];
                int left = rect.left;
                int right = rect.right;
                int size = right - left;
                // Entirely before the viewport: it counts toward the first visible index and gets
                // the resting start transform.
                if (right <= scrollOffset) {
                    firstVisible++;
                    transformPaneStart(getChildAt(i), 0.0f, 0, size, size);
                } else if (left >= end) {
                    lastVisible--;
                    transformPaneEnd(getChildAt(i), 0.0f, 0, size, size);
                } else if (scrollOffset > left) {
                    transformPaneStart(getChildAt(i), (float) (scrollOffset - left) / size, scrollOffset - left, right - scrollOffset, size);
                } else if (left >= scrollOffset) {
                    // Starts inside the viewport: fully inside gets the resting start transform, a
                    // pane cut by the trailing edge gets the end transform with the hidden part as
                    // its offset.
                    if (right <= end) {
                        transformPaneStart(getChildAt(i), 0.0f, 0, size, size);
                    } else {
                        transformPaneEnd(getChildAt(i), (float) (right - end) / size, right - end, end - left, size);
                    }
                }
            }
        } else {
            // Same classification on the vertical axis, with top and bottom edges and the top and
            // bottom transforms.
            int end = scrollOffset + getHeight();
            for (int i = 0; i <= lastIndex; i++) {
                Rect rect = paneRects[i];
                int top = rect.top;
                int bottom = rect.bottom;
                int size = bottom - top;
                if (bottom <= scrollOffset) {
                    firstVisible++;
                    transformPaneTop(getChildAt(i), 0.0f, 0, size, size);
                } else if (top >= end) {
                    lastVisible--;
                    transformPaneBottom(getChildAt(i), 0.0f, 0, size, size);
                } else if (scrollOffset > top) {
                    transformPaneTop(getChildAt(i), (float) (scrollOffset - top) / size, scrollOffset - top, bottom - scrollOffset, size);
                } else if (scrollOffset <= top) {
                    if (bottom <= end) {
                        transformPaneTop(getChildAt(i), 0.0f, 0, size, size);
                    } else {
                        transformPaneBottom(getChildAt(i), (float) (bottom - end) / size, bottom - end, end - top, size);
                    }
                }
            }
        }
        visibleRange[0] = firstVisible;
        visibleRange[1] = lastVisible;
        // Always reports true; callers ignore the result.
        return true;
    }

    /**
     * Hit-tests from the topmost child down, turning the point into each child's own coordinates
     * including its scroll, and reports whether any view under the point can scroll against dx.
     */
    private boolean canScrollHorizontallyChild(View view, boolean checkV, int dx, int x, int y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int scrollX = view.getScrollX();
            int scrollY = view.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight() &&
                    y + scrollY >= child.getTop() && y + scrollY < child.getBottom() &&
                    canScrollHorizontallyChild(child, true, dx, (x + scrollX) - child.getLeft(),
                                               (y + scrollY) - child.getTop())) {
                    return true;
                }
            }
        }
        // checkV is false for the outermost call, so the layout never counts itself as a
        // scrollable child; -dx is used because a finger moving right scrolls content toward its
        // start.
        return checkV && android.support.v4.view.ViewCompat.canScrollHorizontally(view, -dx);
    }

    /**
     * Ends a gesture's state; the tracker is recycled and onTouchEvent obtains a new one on the
     * next event.
     */
    private void resetTouch() {
        edgeSwipe = false;
        dragging = false;
        preDrag = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void setScrollState(int newState) {
        // Repeated states are not reported, so the listener sees only transitions.
        if (scrollState != newState) {
            scrollState = newState;
            if (pageListener != null) {
                pageListener.onPageScrollStateChanged(newState);
            }
        }
    }

    private void transformPaneEnd(View v, float offset, int offsetPixels, int page, int pageWidth) {
        enableHardwareLayer(v);
        transformer.transformEnd(v, offset, offsetPixels, page, pageWidth);
    }

    /**
     * Vertical version of canScrollHorizontallyChild, asking whether a view under the point can
     * scroll against dy.
     */
    private boolean canScrollVerticallyChild(View view, boolean checkV, int dy, int x, int y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int scrollX = view.getScrollX();
            int scrollY = view.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight() &&
                    y + scrollY >= child.getTop() && y + scrollY < child.getBottom() &&
                    canScrollVerticallyChild(child, true, dy, (x + scrollX) - child.getLeft(),
                                             (y + scrollY) - child.getTop())) {
                    return true;
                }
            }
        }
        return checkV && android.support.v4.view.ViewCompat.canScrollVertically(view, -dy);
    }

    private void finishScroll() {
        // Abort leaves the Scroller at its final position, so the view jumps to where the
        // animation was heading rather than stopping midway.
        if (animating) {
            setScrolling(false);
            scroller.abortAnimation();
            int remainingScrollX = scroller.getCurrX();
            int remainingScrollY = scroller.getCurrY();
            if (getScrollX() != remainingScrollX || getScrollY() != remainingScrollY) {
                scrollTo(remainingScrollX, remainingScrollY);
            }
            setScrollState(0);
        }
        // Cleared even when no animation ran, so a later finishScroll does nothing until the next
        // smoothScrollTo.
        animating = false;
    }

    private void transformPaneTop(View view, float offset, int offsetPixels, int page, int pageWidth) {
        enableHardwareLayer(view);
        transformer.transformTop(view, offset, offsetPixels, page, pageWidth);
    }

    private void transformPaneBottom(View view, float offset, int offsetPixels, int page, int pageWidth) {
        enableHardwareLayer(view);
        transformer.transformBottom(view, offset, offsetPixels, page, pageWidth);
    }

    /**
     * Other addView overloads reach this one, so lastIndex follows every addition; paneRects is
     * not resized here, so setup() must follow before layout.
     */
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        requestLayout();
        updateLastIndex();
    }

    public void computeScroll() {
        // Runs once per frame while the Scroller is active; the cross axis is forced to zero.
        if (scroller.computeScrollOffset()) {
            if (horizontal) {
                int oldX = getScrollX();
                int currentX = scroller.getCurrX();
                if (oldX != currentX) {
                    scrollTo(currentX, 0);
                }
                if (pageListener != null) {
                    // Progress is reported as page plus fraction: inside the first pane it is a
                    // fraction of the front limit, after it whole steps of width + pageMargin from
                    // page 1. With a front limit of 1130, width 1080 and margin 50, position 1695
                    // leaves 565, which is page 1 at 0.5.
                    if (currentX < frontScrollLimit) {
                        int page = currentX / frontScrollLimit;
                        float offset = (float) (currentX % frontScrollLimit) / frontScrollLimit;
                        pageListener.onPageScrolled(page, offset);
                    } else {
                        int remaining = currentX - frontScrollLimit;
                        int pageSize = getWidth() + pageMargin;
                        int page = 1 + remaining / pageSize;
                        float offset = (float) (remaining % pageSize) / pageSize;
                        pageListener.onPageScrolled(page, offset);
                    }
                }
            } else {
                int oldY = getScrollY();
                int currentY = scroller.getCurrY();
                if (oldY != currentY) {
                    scrollTo(0, currentY);
                }
                if (pageListener != null) {
                    if (currentY < frontScrollLimitY) {
                        int page = currentY / frontScrollLimitY;
                        float offset = (float) (currentY % frontScrollLimitY) / frontScrollLimitY;
                        pageListener.onPageScrolled(page, offset);
                    } else {
                        int remaining = currentY - frontScrollLimitY;
                        int pageSize = getHeight() + pageMargin;
                        int page = 1 + remaining / pageSize;
                        float offset = (float) (remaining % pageSize) / pageSize;
                        pageListener.onPageScrolled(page, offset);
                    }
                }
            }
            // Requests the next frame, which calls computeScroll again.
            invalidate();
        } else {
            // When the Scroller has finished, this settles the position and reports idle.
            finishScroll();
        }
    }

    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (horizontal) {
            // Transitions are recomputed only when the offset moved; until the first change
            // visibleRange keeps its start value of 0 to 0, so only pane 0 is in range.
            if (lastLayoutOffset != scrollOffsetX) {
                updateVisiblePanes(scrollOffsetX);
                lastLayoutOffset = scrollOffsetX;
            }
        } else if (lastLayoutOffset != scrollOffsetY) {
            updateVisiblePanes(scrollOffsetY);
            lastLayoutOffset = scrollOffsetY;
        }
        int rangeStart = visibleRange[0];
        int rangeEnd = visibleRange[1];
        long drawingTime = getDrawingTime();
        canvas.save();
        // Clipped to the viewport in content coordinates, since the canvas is already offset by
        // the scroll.
        canvas.clipRect(scrollOffsetX, scrollOffsetY, scrollOffsetX + getWidth(), scrollOffsetY + getHeight());
        // Drawn from last to first, so lower indices end up on top.
        for (int i = rangeEnd; i >= rangeStart; i--) {
            drawChild(canvas, getChildAt(i), drawingTime);
        }
        canvas.restore();
    }

    public final boolean isDragging() {
        return dragging;
    }

    public final void lockSwipe() {
        // Any drag in progress is dropped and interception stays off until the next up or cancel
        // clears the lock.
        resetTouch();
        swipeLocked = true;
    }

    public final int getCurrentItem() {
        return currentIndex;
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching restarts the first-layout path, so pane bounds are rebuilt and page requests
        // wait again.
        firstLayout = true;
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (enabled) {
            int action = ev.getAction() & MotionEvent.ACTION_MASK;
            // The gesture is over: every flag, including a lock, is cleared, and the result is
            // false.
            if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                edgeSwipe = false;
                swipeLocked = false;
                dragging = false;
                preDrag = false;
                activePointerId = -1;
            } else if (!swipeLocked) {
                // Once a decision was made for this gesture, later events repeat it instead of
                // testing the movement again.
                if (action != MotionEvent.ACTION_DOWN) {
                    if (preDrag) {
                        return edgeSwipe;
                    }
                    if (dragging) {
                        return true;
                    }
                }
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        // Moves before any down leave the pointer id at -1 and are ignored.
                        int pointerId = activePointerId;
                        if (pointerId != -1) {
                            int pointerIndex = android.support.v4.view.MotionEventCompat.findPointerIndex(ev, pointerId);
                            float newX = android.support.v4.view.MotionEventCompat.getX(ev, pointerIndex);
                            float deltaX = newX - lastX;
                            float deltaAbsX = Math.abs(deltaX);
                            float newY = android.support.v4.view.MotionEventCompat.getY(ev, pointerIndex);
                            float otherDeltaY = newY - lastY;
                            float deltaAbsY = Math.abs(newY - lastY);
                            // Checks whether some view under the finger can scroll the way the
                            // finger moved along the paging axis.
                            if ((horizontal && canScrollHorizontallyChild(this, false, (int) deltaX, (int) newX, (int) newY)) || (!horizontal && canScrollVerticallyChild(this, false, (int) otherDeltaY, (int) newX, (int) newY))) {
                                // A child can scroll in this direction, let it have the gesture.
                                lastX = newX;
                                // The slop test restarts from here, so the layout can only take
                                // over after further movement.
                                downX = newX;
                                lastY = newY;
                                downY = newY;
                                return false;
                            } else {
                                // A drag starts only when movement along the paging axis passes
                                // the slop and outweighs the cross movement; cross movement past
                                // slop alone sets preDrag instead.
                                if (horizontal) {
                                    if (deltaAbsX > touchSlop && deltaAbsX > deltaAbsY) {
                                        dragging = true;
                                        setScrollState(1);
                                        lastX = newX;
                                        setScrolling(true);
                                    } else if (deltaAbsY > touchSlop) {
                                        preDrag = true;
                                    }
                                } else if (deltaAbsY > touchSlop && deltaAbsX < deltaAbsY) {
                                    dragging = true;
                                    setScrollState(1);
                                    lastY = newY;
                                    setScrolling(true);
                                } else if (deltaAbsX > touchSlop) {
                                    preDrag = true;
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        downX = ev.getX();
                        lastX = downX;
                        downY = ev.getY();
                        lastY = downY;
                        activePointerId = android.support.v4.view.MotionEventCompat.getPointerId(ev, 0);
                        // Converts the touch to content coordinates so it can be tested against
                        // paneRects.
                        int pivotX = (int) lastX + getScrollX();
                        int pivotY = (int) lastY + getScrollY();
                        boolean touchInDraggableMenu = false;
                        // On a menu page a touch inside a draggable menu locks swiping for the
                        // gesture.
                        if (hasFrontMenu && currentIndex == 0) {
                            if (frontMenu.draggable && paneRects[currentIndex].contains(pivotX, pivotY)) {
                                touchInDraggableMenu = true;
                            }
                        } else if (hasBackMenu && currentIndex == lastIndex) {
                            touchInDraggableMenu = backMenu.draggable && paneRects[currentIndex].contains(pivotX, pivotY);
                        }
                        if (touchInDraggableMenu) {
                            swipeLocked = true;
                        } else if ((hasFrontMenu && currentIndex == 0) || (hasBackMenu && currentIndex == lastIndex)) {
                            edgeSwipe = hasFrontMenu && currentIndex == 0 ? frontMenu.edgeSwipe : backMenu.edgeSwipe;
                            dragging = false;
                            preDrag = true;
                        } else if (scrollState == 2) {
                            dragging = true;
                            preDrag = false;
                            setScrollState(1);
                        } else {
                            // Otherwise any leftover animation is finished and the child gets the
                            // touch until movement decides.
                            finishScroll();
                            dragging = false;
                            preDrag = false;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        handlePointerUp(ev);
                        break;
                }
                if (swipeLocked) {
                    return false;
                }
                // Intercepts only for a drag or an edge swipe, never while locked.
                return dragging || edgeSwipe;
            }
        }
        return false;
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A full pass chains the panes along the axis and records their rects; other passes reuse
        // the recorded rects.
        if (firstLayout || changed) {
            int childWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            int childHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            if (horizontal) {
                // The front pane starts at the padding; a pageMargin gap follows unless it is a
                // front menu.
                frontScrollLimit = frontPaneWidth + (hasFrontMenu ? 0 : pageMargin);
                backScrollLimit = backPaneWidth + (hasBackMenu ? 0 : pageMargin);
                int nextLeftPos = getPaddingLeft();
                int rightPos = nextLeftPos + frontPaneWidth;
                layoutPane(0, paneRects, getChildAt(0), nextLeftPos, getPaddingTop(), rightPos, getPaddingTop() + frontPaneHeight, !(hasFrontMenu));
                nextLeftPos = rightPos + (hasFrontMenu ? 0 : pageMargin);
                // Middle panes take the full content size, each followed by pageMargin. With a
                // 1080 view, margin 50 and a 600 front menu: front 0 to 600, page 1 from 600 to
                // 1680, then a gap to 1730.
                for (int i = 1; i < lastIndex; i++) {
                    rightPos = nextLeftPos + childWidth;
                    layoutPane(i, paneRects, getChildAt(i), nextLeftPos, getPaddingTop(), rightPos, getPaddingTop() + childHeight, true);
                    nextLeftPos = rightPos + pageMargin;
                }
                // A back menu abuts the previous page without the gap, so in the example above it
                // would start at 1680.
                if(hasBackMenu)
                    nextLeftPos -= pageMargin;
                rightPos = nextLeftPos + backPaneWidth;
                // With a single child, index 0 is placed again here and this placement stands.
                layoutPane(lastIndex, paneRects, getChildAt(lastIndex), nextLeftPos, getPaddingTop(), rightPos, getPaddingTop() + backPaneHeight, !(hasBackMenu));
            } else {
                int lastBottomPos;
                // Vertical version of the same chain, using heights and the Y scroll limits.
                frontScrollLimitY = frontPaneHeight + (hasFrontMenu ? 0 : pageMargin);
                backScrollLimitY = backPaneHeight + (hasBackMenu ? 0 : pageMargin);
                int nextTopPos = getPaddingTop();
                lastBottomPos = nextTopPos + frontPaneHeight;
                layoutPane(0, paneRects, getChildAt(0), getPaddingLeft(), nextTopPos, getPaddingLeft() + frontPaneWidth, lastBottomPos, !(hasFrontMenu));
                nextTopPos = lastBottomPos + (hasFrontMenu ? 0 : pageMargin);
                for (int i = 1; i < lastIndex; i++) {
                    lastBottomPos = nextTopPos + childHeight;
                    layoutPane(i, paneRects, getChildAt(i), getPaddingLeft(), nextTopPos, getPaddingLeft() + childWidth, lastBottomPos, true);
                    nextTopPos = lastBottomPos + pageMargin;
                }
                if(hasBackMenu)
                    nextTopPos -= pageMargin;
                lastBottomPos = nextTopPos + backPaneHeight;
                layoutPane(lastIndex, paneRects, getChildAt(lastIndex), getPaddingLeft(), nextTopPos, getPaddingLeft() + backPaneWidth, lastBottomPos, !(hasBackMenu));
            }
            if (firstLayout) {
                firstLayout = false;
                // Applied without animation once rects exist; a pending 0 or -1 is skipped,
                // leaving the current page.
                if (pendingIndex > 0) {
                    setCurrentItem(pendingIndex, false);
                    pendingIndex = -1;
                }
            }
        } else if (paneRects.length == getChildCount()) {
            // Nothing changed: reuse the pane bounds computed by the last full layout.
            if (hasFrontMenu) {
                // Menu panes fill their rect, ordinary panes get the margins, matching the full
                // pass.
                getChildAt(0).layout(paneRects[0].left, paneRects[0].top, paneRects[0].right, paneRects[0].bottom);
            } else {
                getChildAt(0).layout(paneRects[0].left + marginLeft, paneRects[0].top + marginTop, paneRects[0].right - marginRight, paneRects[0].bottom - marginBottom);
            }
            for (int i = 1; i < lastIndex; i++) {
                getChildAt(i).layout(paneRects[i].left + marginLeft, paneRects[i].top + marginTop, paneRects[i].right - marginRight, paneRects[i].bottom - marginBottom);
            }
            if (hasBackMenu) {
                getChildAt(lastIndex).layout(paneRects[lastIndex].left, paneRects[lastIndex].top, paneRects[lastIndex].right, paneRects[lastIndex].bottom);
            } else {
                getChildAt(lastIndex).layout(paneRects[lastIndex].left + marginLeft, paneRects[lastIndex].top + marginTop, paneRects[lastIndex].right - marginRight, paneRects[lastIndex].bottom - marginBottom);
            }
        } else {
            // The child count no longer matches paneRects, so the recorded bounds cannot be
            // reused.
            throw new IllegalStateException("Things have changed without a setup() call");
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes whatever size the parent offers, with no minimum.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int measuredWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int measuredHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // Ordinary panes are measured exactly to the content size minus the pane margins.
        paneWidthSpec = MeasureSpec.makeMeasureSpec(measuredWidth - marginLeft - marginRight, MeasureSpec.EXACTLY);
        paneHeightSpec = MeasureSpec.makeMeasureSpec(measuredHeight - marginTop - marginBottom, MeasureSpec.EXACTLY);

        if (hasFrontMenu) {
            if (horizontal) {
                // A menu's span along the paging axis goes through resolveSpan, and the spec is
                // held to the content size: span 300 in a 1080 view gives 300, span -200 gives
                // 880.
                frontPaneWidth = resolveSpan(measuredWidth, frontMenu.span);
                frontWidthSpec = MeasureSpec.makeMeasureSpec(Math.min(measuredWidth, frontPaneWidth), MeasureSpec.EXACTLY);
                frontPaneHeight = measuredHeight;
                frontHeightSpec = paneHeightSpec;
            } else {
                frontPaneWidth = measuredWidth;
                frontWidthSpec = paneWidthSpec;
                frontPaneHeight = resolveSpan(measuredHeight, frontMenu.span);
                frontHeightSpec = MeasureSpec.makeMeasureSpec(Math.min(measuredHeight, frontPaneHeight), MeasureSpec.EXACTLY);
            }
            getChildAt(0).measure(frontWidthSpec, frontHeightSpec);
        } else {
            frontPaneWidth = measuredWidth;
            frontPaneHeight = measuredHeight;
            frontWidthSpec = paneWidthSpec;
            frontHeightSpec = paneHeightSpec;
        }
        // The loop skips the menu panes, which are measured separately; without a front menu the
        // first pane is measured here.
        int last = hasBackMenu ? lastIndex - 1 : lastIndex;
        int first = hasFrontMenu ? 1 : 0;
        for (int i = first; i <= last; i++) {
            getChildAt(i).measure(paneWidthSpec, paneHeightSpec);
        }
        if (hasBackMenu) {
            if (horizontal) {
                backPaneWidth = resolveSpan(measuredWidth, backMenu.span);
                backWidthSpec = MeasureSpec.makeMeasureSpec(Math.min(measuredWidth, backPaneWidth), MeasureSpec.EXACTLY);
                backPaneHeight = measuredHeight;
                backHeightSpec = paneHeightSpec;
            } else {
                backPaneWidth = measuredWidth;
                backWidthSpec = paneWidthSpec;
                backPaneHeight = resolveSpan(measuredHeight, backMenu.span);
                backHeightSpec = MeasureSpec.makeMeasureSpec(Math.min(measuredHeight, backPaneHeight), MeasureSpec.EXACTLY);
            }
            getChildAt(lastIndex).measure(backWidthSpec, backHeightSpec);
        } else {
            backPaneWidth = measuredWidth;
            backPaneHeight = measuredHeight;
            backWidthSpec = paneWidthSpec;
            backHeightSpec = paneHeightSpec;
        }
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (enabled) {
            int action = motionEvent.getAction();
            // Downs flagged as starting at a screen edge are not handled.
            if (action == MotionEvent.ACTION_DOWN && motionEvent.getEdgeFlags() != 0) {
                return false;
            }
            if (getChildCount() == 0) {
                return false;
            }
            // Created lazily and fed every event so a fling velocity is ready at release.
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(motionEvent);
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_CANCEL:
                    swipeLocked = false;
                    // A cancelled drag animates back to the current page.
                    if (dragging) {
                        scrollToPage(currentIndex, true, true);
                        activePointerId = -1;
                        resetTouch();
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    if (!swipeLocked) {
                        // Any running animation stops where it heads, so the new gesture starts
                        // from a settled position.
                        finishScroll();
                        downX = motionEvent.getX();
                        lastX = downX;
                        downY = motionEvent.getY();
                        lastY = downY;
                        activePointerId = android.support.v4.view.MotionEventCompat.getPointerId(motionEvent, 0);
                    } else {
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN: {
                    int pointerIndex = android.support.v4.view.MotionEventCompat.getActionIndex(motionEvent);
                    // A new finger takes over the drag, and the last position is rebased on it to
                    // avoid a jump.
                    if (horizontal) {
                        lastX = android.support.v4.view.MotionEventCompat.getX(motionEvent, pointerIndex);
                    } else {
                        lastY = android.support.v4.view.MotionEventCompat.getY(motionEvent, pointerIndex);
                    }
                    activePointerId = android.support.v4.view.MotionEventCompat.getPointerId(motionEvent, pointerIndex);
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                    if (!swipeLocked) {
                        if (activePointerId != -1) {
                            // Reached when no child consumed the touch; uses the same slop rule as
                            // the intercept path.
                            if (!dragging) {
                                int pointerIndex = android.support.v4.view.MotionEventCompat.findPointerIndex(motionEvent, activePointerId);
                                float newX = android.support.v4.view.MotionEventCompat.getX(motionEvent, pointerIndex);
                                float deltaAbsX = Math.abs(newX - lastX);
                                float newY = android.support.v4.view.MotionEventCompat.getY(motionEvent, pointerIndex);
                                float deltaAbsY = Math.abs(newY - lastY);
                                if (horizontal) {
                                    if (deltaAbsX > touchSlop && deltaAbsX > deltaAbsY) {
                                        dragging = true;
                                        lastX = newX;
                                        setScrollState(1);
                                        setScrolling(true);
                                    }
                                } else if (deltaAbsY > touchSlop && deltaAbsX < deltaAbsY) {
                                    dragging = true;
                                    lastY = newY;
                                    setScrollState(1);
                                    setScrolling(true);
                                }
                            }
                            if (dragging) {
                                int pointerIndex = android.support.v4.view.MotionEventCompat.findPointerIndex(motionEvent, activePointerId);
                                if (horizontal) {
                                    float x = android.support.v4.view.MotionEventCompat.getX(motionEvent, pointerIndex);
                                    float scrollDeltaX = lastX - x;
                                    lastX = x;
                                    float scrollX = getScrollX() + scrollDeltaX;
                                    int width = getWidth();
                                    int totalWidth = width + pageMargin;
                                    // Dragging is limited to the neighbouring panes.
                                    int leftBound = paneRects[currentIndex != 0 ? currentIndex - 1 : 0].left;
                                    int rightBound = paneRects[currentIndex == lastIndex ? currentIndex : currentIndex + 1].right - width;
                                    if (scrollX < leftBound) {
                                        scrollX = leftBound;
                                    } else if (scrollX > rightBound) {
                                        scrollX = rightBound;
                                    }
                                    // Only whole pixels are scrolled; the dropped fraction goes
                                    // back into lastX so the next move includes it. For 1500.7 the
                                    // view scrolls to 1500 and lastX grows by 0.7.
                                    lastX += scrollX - (int) scrollX;
                                    scrollTo((int) scrollX, getScrollY());
                                    // Progress uses the same page and fraction split as
                                    // computeScroll.
                                    if (pageListener != null) {
                                        int scrollXInt = (int) scrollX;
                                        if (scrollX < frontScrollLimit) {
                                            int position = scrollXInt / frontScrollLimit;
                                            float offset = (float) (scrollXInt % frontScrollLimit) / frontScrollLimit;
                                            pageListener.onPageScrolled(position, offset);
                                        } else {
                                            scrollXInt = (int) (scrollX - frontScrollLimit);
                                            float offset = (float) (scrollXInt % totalWidth) / totalWidth;
                                            int position = 1 + scrollXInt / totalWidth;
                                            pageListener.onPageScrolled(position, offset);
                                        }
                                    }
                                } else {
                                    float y = android.support.v4.view.MotionEventCompat.getY(motionEvent, pointerIndex);
                                    float scrollDeltaY = lastY - y;
                                    lastY = y;
                                    float scrollY = getScrollY() + scrollDeltaY;
                                    int height = getHeight();
                                    int totalHeight = height + pageMargin;
                                    // Vertical drag with the same neighbour bounds, fraction carry
                                    // and progress reporting.
                                    int topBound = paneRects[currentIndex != 0 ? currentIndex - 1 : 0].top;
                                    int bottomBound = paneRects[currentIndex == lastIndex ? currentIndex : currentIndex + 1].bottom - height;
                                    if (scrollY < topBound) {
                                        scrollY = topBound;
                                    } else if (scrollY > bottomBound) {
                                        scrollY = bottomBound;
                                    }
                                    lastY += scrollY - (int) scrollY;
                                    scrollTo(getScrollX(), (int) scrollY);
                                    if (pageListener != null) {
                                        int scrollYInt = (int) scrollY;
                                        if (scrollY < frontScrollLimitY) {
                                            int position = scrollYInt / frontScrollLimitY;
                                            float offset = (float) (scrollYInt % frontScrollLimitY) / frontScrollLimitY;
                                            pageListener.onPageScrolled(position, offset);
                                        } else {
                                            scrollYInt = (int) (scrollY - frontScrollLimitY);
                                            float offset = (float) (scrollYInt % totalHeight) / totalHeight;
                                            int position = 1 + scrollYInt / totalHeight;
                                            pageListener.onPageScrolled(position, offset);
                                        }
                                    }
                                }
                            } else if (edgeSwipe) {
                                return true;
                            }
                        }
                    } else {
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // The lock is dropped and the drag continues from the remaining finger.
                    swipeLocked = false;
                    handlePointerUp(motionEvent);
                    if (horizontal) {
                        lastX = android.support.v4.view.MotionEventCompat.getX(motionEvent, android.support.v4.view.MotionEventCompat.findPointerIndex(motionEvent, activePointerId));
                    } else {
                        lastY = android.support.v4.view.MotionEventCompat.getY(motionEvent, android.support.v4.view.MotionEventCompat.findPointerIndex(motionEvent, activePointerId));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    swipeLocked = false;
                    if (dragging) {
                        VelocityTracker velocityTracker = this.velocityTracker;
                        // Velocity in pixels per second, capped at the system maximum fling speed.
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        int velocity = horizontal ?
                                (int) android.support.v4.view.VelocityTrackerCompat.getXVelocity(velocityTracker, activePointerId) :
                                (int) android.support.v4.view.VelocityTrackerCompat.getYVelocity(velocityTracker, activePointerId);
                        int pointerIndex = android.support.v4.view.MotionEventCompat.findPointerIndex(motionEvent, activePointerId);
                        float dx;
                        if (horizontal) {
                            dx = android.support.v4.view.MotionEventCompat.getX(motionEvent, pointerIndex) - downX;
                        } else {
                            dx = android.support.v4.view.MotionEventCompat.getY(motionEvent, pointerIndex) - downY;
                        }
                        // One page per gesture, chosen by the whole swipe from the down point: a
                        // finger moving forward past slop goes back a page, backward goes on a
                        // page. With slop 16, a displacement of -200 moves to the next page.
                        int nextPage = currentIndex;
                        if (dx > 0 && dx >= touchSlop) {
                            nextPage--;
                        } else if (dx < 0 && dx <= -touchSlop) {
                            nextPage++;
                        }
                        // Clamped to the page range and forced even when the page is unchanged, so
                        // a short drag settles back; the velocity shortens the animation.
                        goToPage(Math.min(lastIndex, Math.max(nextPage, 0)), true, true, velocity);
                        activePointerId = -1;
                        resetTouch();
                    } else {
                        if (edgeSwipe) {
                            // A release without drag on a menu page with edgeSwipe moves to a
                            // content page: from index 0 to index 1 with a front menu, otherwise
                            // to the page before the back menu, or the last page when there is
                            // none.
                            int target = hasFrontMenu ? 1 : 0;
                            if (currentIndex != 0) {
                                target = getChildCount() - (hasBackMenu ? 2 : 1);
                            }
                            setCurrentItem(target, true);
                        }
                        activePointerId = -1;
                        resetTouch();
                    }
            }
            return true;
        }
        return false;
    }

    public void removeAllViews() {
        super.removeAllViews();
        // Bounds are dropped with the children; setup() must run again before the next layout.
        paneRects = null;
        updateLastIndex();
    }

    public void removeView(View view) {
        super.removeView(view);
        paneRects = null;
        updateLastIndex();
    }

    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        // Every scroll, whether from a drag, an animation or a page jump, updates the offsets used
        // by the next draw.
        scrollOffsetX = x;
        scrollOffsetY = y;
    }

    public void setBackMenu(PaneMenu backMenu) {
        this.backMenu = backMenu;
        // Null removes the back menu; sizes change only at the next measure and layout, which this
        // does not request.
        hasBackMenu = backMenu != null;
    }

    public void setCurrentItem(int item) {
        // Animates only once the layout has happened; before that the index waits for the first
        // layout.
        goToPage(item, !firstLayout, false, 0);
    }

    public void setCurrentItem(int item, boolean animated) {
        goToPage(item, animated, false, 0);
    }

    public void setDefaultItem(int item) {
        // Read only by the first full layout after attaching, and only when positive.
        pendingIndex = item;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // While disabled both touch handlers return false, and any gesture in progress is dropped.
        if(!this.enabled) {
            resetTouch();
        }
    }

    public void setFrontMenu(PaneMenu frontMenu) {
        this.frontMenu = frontMenu;
        hasFrontMenu = frontMenu != null;
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        pageListener = listener;
    }

    public void setOrientation(int orientation) {
        // 0 selects horizontal paging and any other value vertical; it takes effect at the next
        // measure and layout.
        horizontal = orientation == 0;
    }

    public void setPaneMargins(int left, int top, int right, int bottom) {
        // Used at the next measure and layout; pane rects themselves do not include the margins.
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
    }

    public void setTransition(PaneTransformer transition) {
        transformer = transition;
    }

    public void setup() {
        // One empty Rect per current child; must run after the children are added and before
        // layout, and again whenever the child count changes.
        int paneCount = getChildCount();
        paneRects = new Rect[paneCount];
        for (int i = 0; i < paneCount; i++) {
            paneRects[i] = new Rect();
        }
    }

}
