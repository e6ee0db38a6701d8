/*
 * Adds paging and an outline to FlexibleScrollView. Page moves compute an offset from the viewport
 * length and pass it to scrollToPosition, which clamps it. dispatchDraw paints the frame over the
 * children on every draw. The outline colours are read from the shared preferences once, in the
 * constructor, while showOutline, wrapAround and the inherited scrolling statics are shared by all
 * screens.
 */
package com.aldador.tilepro;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.aldador.tilepro.settings.HomescreenSettings;

/**
 * One home screen: scrolls its child 0, the screen's CellLayout, along the scroll axis in
 * viewport-sized pages, with TileLayoutConfig's outline padding. When showOutline is set it draws
 * a frame round the viewport at the alpha the Workspace fades while paging: in the settings'
 * outline colour (or the hues of a rainbow), and in their edge colour while scrolled past an end.
 */
public class GridContainer extends FlexibleScrollView {
    public static boolean showOutline;
    /** Paging past the last screen goes to the first, and back. */
    public static boolean wrapAround;
    private static final int[] RAINBOW = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};

    private final Paint outlinePaint = new Paint();
    /**
     * Set while paging; 0 gives the half-strength outline, and 0.5 or more gives full strength.
     */
    private float outlineAlpha;
    private final int outlineColor;
    /** The outline's colour while the grid is scrolled past its first or last page. */
    private final int overscrollColor;
    /** The outline runs through the hues round the frame instead of its one colour. */
    private final boolean rainbow;

    public GridContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPadding(TileLayoutConfig.paddingLeft, TileLayoutConfig.paddingTop, TileLayoutConfig.paddingRight, TileLayoutConfig.paddingBottom);
        // Children are not clipped at the padding, so content scrolled past an edge is still drawn
        // up to the view's bounds.
        setClipToPadding(false);
        outlinePaint.setStyle(Paint.Style.STROKE);
        // The frame is as wide as the outline padding, which only the edges across the axis have.
        outlinePaint.setStrokeWidth(Math.max(1, TileLayoutConfig.paddingLeft + TileLayoutConfig.paddingTop));
        // Read only here, so a changed colour shows only in containers created afterwards.
        SharedPreferences prefs = context.getSharedPreferences(LauncherApplication.getSharedPreferencesName(), Context.MODE_PRIVATE);
        outlineColor = prefs.getInt(HomescreenSettings.PREF_GRID_OUTLINE_COLOR, HomescreenSettings.DEFAULT_GRID_OUTLINE_COLOR);
        overscrollColor = prefs.getInt(HomescreenSettings.PREF_GRID_OUTLINE_OVERSCROLL_COLOR,
                HomescreenSettings.DEFAULT_GRID_OUTLINE_OVERSCROLL_COLOR);
        rainbow = prefs.getBoolean(HomescreenSettings.PREF_GRID_OUTLINE_RAINBOW, HomescreenSettings.DEFAULT_GRID_OUTLINE_RAINBOW);
    }

    /** The length of a page: the viewport along the scroll axis. */
    private int getPageSize() {
        return horizontalScrolling ? getWidth() - getPaddingLeft() - getPaddingRight() : getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private void goToPage(int page, boolean smooth) {
        // A negative page is treated as 0, and one past the end is clamped by scrollToPosition;
        // e.g. a page size of 1000 and page 2 give offset 2000.
        int offset = Math.max(0, page) * getPageSize();
        if (horizontalScrolling) {
            scrollToPosition(offset, 0, smooth);
        } else {
            scrollToPosition(0, offset, smooth);
        }
    }

    public void snapToPage(int page) {
        goToPage(page, false);
    }

    public void smoothScrollToPage(int page) {
        goToPage(page, true);
    }

    /** Scrolls a page left (View.FOCUS_LEFT) or right (any other direction) along x. */
    public void scrollHorizontally(int direction) {
        // Steps from the current offset, not from a page boundary: from 500 with a page size of
        // 1000, left goes to −500, which is clamped to 0.
        int step = direction == View.FOCUS_LEFT ? -getPageSize() : getPageSize();
        scrollToPosition(getScrollX() + step, getScrollY(), useSmoothScroll);
    }

    /** Scrolls a page up (View.FOCUS_UP) or down (any other direction) along y. */
    public void scrollVertically(int direction) {
        int step = direction == View.FOCUS_UP ? -getPageSize() : getPageSize();
        scrollToPosition(getScrollX(), getScrollY() + step, useSmoothScroll);
    }

    public void setOutlineAlpha(float alpha) {
        outlineAlpha = alpha;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The frame is drawn after the children, so it lies over the tiles.
        super.dispatchDraw(canvas);
        if (showOutline) {
            int scroll = horizontalScrolling ? getScrollX() : getScrollY();
            // Any offset outside 0 to the maximum, which only overscroll or an overfling reaches,
            // switches to the edge colour; e.g. −30 or the maximum plus 10.
            boolean overscrolled = scroll < 0 || scroll > (horizontalScrolling ? getMaxScrollX() : getMaxScrollY());
            outlinePaint.setColor(overscrolled ? overscrollColor : outlineColor);
            // The sweep is centred on the visible viewport, and RAINBOW ends where it starts, so
            // the hues meet without a seam; when set, the shader replaces the paint colour.
            outlinePaint.setShader(rainbow && !overscrolled ? new SweepGradient(getScrollX() + getWidth() / 2f,
                    getScrollY() + getHeight() / 2f, RAINBOW, null) : null);
            // Half strength at rest; the workspace's fade while paging brightens it.
            outlinePaint.setAlpha((int) (Math.min(1f, 0.5f + outlineAlpha) * 255));
            // A stroke is centred on the rectangle's edge, so insetting by half its width keeps
            // the whole line inside the view.
            float inset = outlinePaint.getStrokeWidth() / 2f;
            // Canvas coordinates follow the scroll, so adding the scroll offset keeps the frame
            // fixed on the viewport.
            canvas.drawRect(getScrollX() + inset, getScrollY() + inset, getScrollX() + getWidth() - inset, getScrollY() + getHeight() - inset, outlinePaint);
        }
    }
}
