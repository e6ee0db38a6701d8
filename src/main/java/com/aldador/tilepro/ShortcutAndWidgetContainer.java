/*
 * Lays out a CellLayout's item views. onMeasure takes the full size offered, then measureChild
 * gives each grid-locked child exactly the pixel rect of its cell span. onLayout places the child
 * on that rect, using the tmpCellX/tmpCellY cells while useTmpCoords is set. Children not locked
 * to the grid are sized within the container and placed at their margins. Both passes get the cell
 * geometry from the static CellLayout.computeCellRect, so they agree on the same rect.
 */
package com.aldador.tilepro;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The single child of a CellLayout, as large as its grid: it holds the item views and sizes and
 * places each on the cells of its CellLayout.LayoutParams (the temporary cells while a reorder
 * shows). A view that is not locked to the grid keeps its own size at its margins.
 */
public class ShortcutAndWidgetContainer extends ViewGroup {
    /**
     * Scratch rect reused by every measure and layout call; it is only valid right after
     * computeCellRect fills it.
     */
    private final Rect cellRect = new Rect();

    public ShortcutAndWidgetContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Measures the child to the size of its span. */
    public void measureChild(View child) {
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
        if (lp.isLockedToGrid) {
            CellLayout.computeCellRect(lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan, cellRect);
            child.measure(MeasureSpec.makeMeasureSpec(cellRect.width(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellRect.height(), MeasureSpec.EXACTLY));
        } else {
            // A free child gets an AT_MOST cap of this container's measured size, so the container
            // must be measured first. getChildMeasureSpec turns MATCH_PARENT into that exact size,
            // WRAP_CONTENT into the cap, and a pixel size into itself.
            child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST), 0, lp.width),
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST), 0, lp.height));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The container takes the size it is offered whatever the mode. This must come before the
        // children are measured, because measureChild reads it.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            measureChild(getChildAt(i));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // GONE children are skipped here but are still measured in onMeasure.
            if (child.getVisibility() == GONE) {
                continue;
            }
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            if (lp.isLockedToGrid) {
                // Measurement always uses cellX/cellY, but the span is the same either way, so a
                // temporary position moves the child without resizing it.
                if (lp.useTmpCoords) {
                    CellLayout.computeCellRect(lp.tmpCellX, lp.tmpCellY, lp.cellHSpan, lp.cellVSpan, cellRect);
                } else {
                    CellLayout.computeCellRect(lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan, cellRect);
                }
                child.layout(cellRect.left, cellRect.top, cellRect.right, cellRect.bottom);
            } else {
                child.layout(lp.leftMargin, lp.topMargin, lp.leftMargin + child.getMeasuredWidth(), lp.topMargin + child.getMeasuredHeight());
            }
        }
    }
}
