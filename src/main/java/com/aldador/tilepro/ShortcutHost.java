/*
 * Runs a drag from start to drop. startDrag builds a DragObject and a floating DragView at the
 * last touch-down point, and the DragLayer then feeds touch events in through
 * onInterceptTouchEvent and onTouchEvent. Each move updates the picture, picks the drop target
 * under the finger and checks the edge zones. Release or cancel goes to endDrag, which settles
 * with the target, reports to the drag source and clears the drag state. Edge scrolling is a
 * one-shot delayed post of this Runnable on the DragLayer, armed and disarmed by checkScroll and
 * stopScroll.
 */
package com.aldador.tilepro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;

/**
 * The drag controller. A drag shows a picture of the item under the finger and moves it with the
 * finger (the DragLayer hands over its touch events). The drop target under the finger is told
 * when the finger enters it, moves over it and leaves it, and on release it is asked to take the
 * item; the source then hears how the drop ended. A finger resting at an edge pages to the next
 * screen or scrolls the grid.
 */
public final class ShortcutHost implements Runnable {
    /** Width of the edge zones, in dp. */
    private static final int SCROLL_ZONE = 20;
    /** How long the finger rests in an edge zone before it scrolls, in ms. */
    private static final int SCROLL_DELAY = 500;
    /**
     * Which edge zone the finger is in; only SCROLL_NONE means no scroll is armed.
     */
    private static final int SCROLL_NONE = 0;
    private static final int SCROLL_PREVIOUS_SCREEN = 1;
    private static final int SCROLL_NEXT_SCREEN = 2;
    private static final int SCROLL_GRID_BACK = 3;
    private static final int SCROLL_GRID_FORWARD = 4;

    /**
     * Searched from the last added to the first, so a later target wins where the bounds of two
     * targets overlap.
     */
    private final ArrayList<DropTarget> dropTargets = new ArrayList<DropTarget>();
    private IBinder windowToken;
    private final DragLayer dragLayer;
    private final DragListener dragListener;
    private final DragScroller dragScroller;
    private final int scrollZone;
    /**
     * Scratch output of updateDragCoords, reused on every move.
     */
    private final int[] coordinates = new int[2];
    private final Rect hitRect = new Rect();
    /**
     * Non-null exactly while a drag runs; touch handling checks it to decide whether to take
     * events.
     */
    private DragObject dragObject;
    /**
     * The target the finger was last over, used to spot a change of target between moves.
     */
    private DropTarget lastTarget;
    /**
     * Touch-down point recorded by onInterceptTouchEvent; startDrag anchors the drag here.
     */
    private int downX;
    private int downY;
    private int scrollDirection = SCROLL_NONE;

    /** Takes the launcher's drag layer touch events and its workspace as drop target, listener and scroller. */
    public ShortcutHost(Launcher launcher) {
        dragLayer = launcher.getDragLayer();
        dragListener = launcher.workspace;
        dragScroller = launcher.workspace;
        // Zone width in pixels: at density 2.0 the 20 dp zone is 40 px.
        scrollZone = (int) (SCROLL_ZONE * launcher.getResources().getDisplayMetrics().density);
        // Wires the drag layer back to this controller so it can pass touch events here, and makes
        // the workspace the first drop target.
        dragLayer.shortcutHost = this;
        addDropTarget(launcher.workspace);
    }

    public void addDropTarget(DropTarget target) {
        dropTargets.add(target);
    }

    public void removeDropTarget(DropTarget target) {
        dropTargets.remove(target);
    }

    public void setWindowToken(IBinder token) {
        windowToken = token;
    }

    /** A picture of the view as it is drawn. */
    public static Bitmap createDragBitmap(View v) {
        // Each side is at least 1 px because Bitmap.createBitmap rejects a zero size, so a view
        // not yet laid out still yields a bitmap.
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        // Shifts by the view's scroll so the visible part, not the content origin, lands at the
        // bitmap's top-left.
        canvas.translate(-v.getScrollX(), -v.getScrollY());
        v.draw(canvas);
        // Detaches the bitmap from the canvas before it is handed out.
        canvas.setBitmap(null);
        return b;
    }

    /**
     * Starts a drag at the point where the current touch went down.
     *
     * @param b the picture to drag; copied, so the caller may recycle it
     * @param dragLayerX left of the picture in the drag layer
     * @param dragLayerY top of the picture in the drag layer
     * @param scale the dragged view's scale in the drag layer
     */
    public void startDrag(Bitmap b, int dragLayerX, int dragLayerY, DragSource source, Object dragInfo, float scale) {
        Context context = dragLayer.getContext();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(windowToken, 0);
        // The listener is notified through onDragFinished before the new drag is set up.
        dragListener.onDragFinished(source, dragInfo);
        DragObject d = new DragObject();
        d.dragSource = source;
        d.dragInfo = dragInfo;
        // The offset is the finger's position inside the picture. A touch at x=300 on a picture
        // whose left is 260 gives an xOffset of 40, so the picture keeps that grip while it moves.
        d.xOffset = downX - dragLayerX;
        d.yOffset = downY - dragLayerY;
        d.dragView = new DragView(context, b, d.xOffset, d.yOffset, scale);
        d.dragView.show(dragLayer, downX, downY);
        dragObject = d;
        // An immediate move lets the target under the finger and the edge zones react before the
        // finger moves.
        handleMove(downX, downY);
    }

    /** Notes where each touch goes down, and takes the touch over while a drag runs. */
    boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
        }
        // Every event, including the down, goes to onTouchEvent. With no drag running it returns
        // false, and the touch passes on.
        return onTouchEvent(ev);
    }

    /** Moves the drag with the finger; a release drops it, a cancel ends it. */
    boolean onTouchEvent(MotionEvent ev) {
        if (dragObject == null) {
            return false;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                handleMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // The release point is handled as a move first, so the drop goes to the target
                // under it.
                handleMove(x, y);
                endDrag(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag(false);
                break;
            default:
                break;
        }
        // All events are consumed while a drag runs, including the ones not handled.
        return true;
    }

    private void handleMove(int x, int y) {
        DragObject d = dragObject;
        d.dragView.move(x, y);
        // When the target changes, the old target gets prepareDrop and the new one gets
        // onDragStart; the current target then gets onDragExit on every move.
        DropTarget target = findDropTarget(x, y, d);
        if (target != lastTarget) {
            if (lastTarget != null) {
                lastTarget.prepareDrop(d);
            }
            if (target != null) {
                target.onDragStart(d);
            }
            lastTarget = target;
        }
        if (target != null) {
            target.onDragExit(d);
        }
        checkScroll(x, y);
    }

    /**
     * Leaves the target under the finger and, on a drop, hands it the item. A drag that no target
     * takes counts as cancelled: its source shows the item in its place again.
     */
    private void endDrag(boolean drop) {
        DragObject d = dragObject;
        DropTarget target = lastTarget;
        boolean accepted = false;
        // Only the target under the finger at release is asked; with no target, the drop is not
        // accepted.
        if (target != null) {
            target.prepareDrop(d);
            // A cancel never reaches acceptDrop, and an accepted drop then gets onDragOver.
            accepted = drop && target.acceptDrop(d);
            if (accepted) {
                target.onDragOver(d);
            }
        }
        if (!accepted) {
            // An unaccepted drag is marked cancelled and loses any deferred cleanup, so its drag
            // view is removed below.
            d.cancelled = true;
            d.deferDragViewCleanupPostAnimation = false;
        }
        // The source gets the target view only for a release, and that view may still be null when
        // no target was under the finger. The accepted flag tells the source whether the item went
        // in.
        d.dragSource.onDropCompleted(drop ? (View) target : null, d, false, accepted);
        // Drag state is cleared before cleanup, so later touch events are no longer consumed.
        dragObject = null;
        lastTarget = null;
        stopScroll();
        // With deferred cleanup, the picture is left in place here.
        if (!d.deferDragViewCleanupPostAnimation) {
            d.dragView.remove();
        }
        dragListener.finishScroll();
    }

    /** The enabled target whose bounds hold the point; sets the drag's x and y relative to it. */
    private DropTarget findDropTarget(int x, int y, DragObject d) {
        // Disabled targets are skipped; the first enabled target, counting from the end of the
        // list, whose bounds hold the point wins.
        for (int i = dropTargets.size() - 1; i >= 0; i--) {
            DropTarget target = dropTargets.get(i);
            if (!target.isDropEnabled()) {
                continue;
            }
            View view = (View) target;
            // getHitRect gives the bounds in the parent's coordinates. Shifting them by the origin
            // from updateDragCoords minus the view's left and top moves them into that origin's
            // frame. Example: a view at left 0 and 500 wide, with coordinates (100, 0), spans
            // 100..600, so a finger at x=150 gives d.x 50.
            view.getHitRect(hitRect);
            target.updateDragCoords(coordinates);
            hitRect.offset(coordinates[0] - view.getLeft(), coordinates[1] - view.getTop());
            if (hitRect.contains(x, y)) {
                d.x = x - coordinates[0];
                d.y = y - coordinates[1];
                return target;
            }
        }
        return null;
    }

    /**
     * Edges across the screens' paging page to the previous or next screen; the other two scroll
     * the grid. Entering a zone arms the scroll, leaving it disarms it.
     */
    private void checkScroll(int x, int y) {
        // The axis along which screens page decides which edges page and which scroll the grid;
        // the flag is read again on every move.
        boolean pagesAcross = !FlexibleScrollView.horizontalScrolling;
        int along = pagesAcross ? x : y;
        int alongSize = pagesAcross ? dragLayer.getWidth() : dragLayer.getHeight();
        int across = pagesAcross ? y : x;
        int acrossSize = pagesAcross ? dragLayer.getHeight() : dragLayer.getWidth();
        // Paging edges are tested first, so a corner counts as paging. Example: with a width of
        // 1080 and a zone of 40, x=1050 is at least 1040, so it pages to the next screen.
        int direction = along < scrollZone ? SCROLL_PREVIOUS_SCREEN
                : along >= alongSize - scrollZone ? SCROLL_NEXT_SCREEN
                : across < scrollZone ? SCROLL_GRID_BACK
                : across >= acrossSize - scrollZone ? SCROLL_GRID_FORWARD : SCROLL_NONE;
        // Staying in the same zone changes nothing, so small moves do not restart the 500 ms wait.
        if (direction != scrollDirection) {
            stopScroll();
            scrollDirection = direction;
            // The scroll is armed only when the scroller agrees through onEnterScrollArea; the
            // direction is recorded either way.
            if (direction != SCROLL_NONE && dragScroller.onEnterScrollArea()) {
                dragLayer.postDelayed(this, SCROLL_DELAY);
            }
        }
    }

    private void stopScroll() {
        // Always drops a pending scroll post, and sends onExitScrollArea only if a zone had been
        // entered.
        dragLayer.removeCallbacks(this);
        if (scrollDirection != SCROLL_NONE) {
            scrollDirection = SCROLL_NONE;
            dragScroller.onExitScrollArea();
        }
    }

    /** The finger has rested in an edge zone: pages or scrolls that way, once. */
    @Override
    public void run() {
        // SCROLL_GRID_FORWARD falls to the default branch.
        switch (scrollDirection) {
            case SCROLL_PREVIOUS_SCREEN:
                dragScroller.setScrolling(false);
                break;
            case SCROLL_NEXT_SCREEN:
                dragScroller.setScrolling(true);
                break;
            case SCROLL_GRID_BACK:
                dragScroller.updateLastIndex();
                break;
            default:
                dragScroller.scrollDown();
                break;
        }
        // Resets the direction to none, so the next move that is still in the zone arms another
        // scroll; a finger held still scrolls only once.
        stopScroll();
    }
}
