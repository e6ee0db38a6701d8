package com.aldador.tilepro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.aldador.tilepro.settings.HomescreenSettings;

/**
 * One home screen: scrolls its child 0, the screen's CellLayout, along the scroll axis in
 * viewport-sized pages, with TileLayoutConfig's outline padding. When showOutline is set it draws
 * a frame round the viewport at the alpha the Workspace fades while paging.
 */
public class GridContainer extends FlexibleScrollView {
    public static boolean showOutline;
    /** Paging past the last screen goes to the first, and back. */
    public static boolean wrapAround;

    private final Paint outlinePaint = new Paint();
    private float outlineAlpha;

    public GridContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPadding(TileLayoutConfig.paddingLeft, TileLayoutConfig.paddingTop, TileLayoutConfig.paddingRight, TileLayoutConfig.paddingBottom);
        setClipToPadding(false);
        outlinePaint.setStyle(Paint.Style.STROKE);
        // The frame is as wide as the outline padding, which only the edges across the axis have.
        outlinePaint.setStrokeWidth(Math.max(1, TileLayoutConfig.paddingLeft + TileLayoutConfig.paddingTop));
        outlinePaint.setColor(context.getSharedPreferences(LauncherApplication.getSharedPreferencesName(), 0)
                .getInt(HomescreenSettings.PREF_GRID_OUTLINE_COLOR, HomescreenSettings.DEFAULT_GRID_OUTLINE_COLOR));
    }

    /** The length of a page: the viewport along the scroll axis. */
    private int getPageSize() {
        return horizontalScrolling ? getWidth() - getPaddingLeft() - getPaddingRight() : getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private void goToPage(int page, boolean smooth) {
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
        super.dispatchDraw(canvas);
        if (showOutline) {
            // Half strength at rest; the workspace's fade while paging brightens it.
            outlinePaint.setAlpha((int) (Math.min(1f, 0.5f + outlineAlpha) * 255));
            float inset = outlinePaint.getStrokeWidth() / 2f;
            canvas.drawRect(getScrollX() + inset, getScrollY() + inset, getScrollX() + getWidth() - inset, getScrollY() + getHeight() - inset, outlinePaint);
        }
    }
}
