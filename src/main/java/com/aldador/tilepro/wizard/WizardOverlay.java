/*
 * FrameLayout that fills its parent but measures each child to exactly the parent's inner size
 * capped at 600 by 438 dp. It forces each child's gravity to center, so the capped child sits in
 * the middle.
 */
package com.aldador.tilepro.wizard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.aldador.tilepro.LauncherApplication;

/**
 * Overlay that centers its children within a capped size.
 */
public class WizardOverlay extends FrameLayout {
    private float density;
    private int maxWidth;
    private int maxHeight;
    
    /**
     * Rounds to the nearest pixel: at density 1.5, 438 dp gives 657.5, truncated to 657, and 600
     * dp gives 900.
     */
    private int dpToPx(int dp) {
        return (int) (dp * density + 0.5f);
    }
    
    public WizardOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        density = LauncherApplication.getScreenDensity();
        maxHeight = dpToPx(438);
        maxWidth = dpToPx(600);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        // When the parent gives no usable size or there is nothing to place, plain FrameLayout
        // measuring is used instead.
        if (parentWidth <= 0 || parentHeight <= 0 || getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        
        int availWidth = parentWidth - getPaddingLeft() - getPaddingRight();
        int availHeight = parentHeight - getPaddingTop() - getPaddingBottom();
        
        // Example: a 1080 by 1920 parent with no padding at density 1.5 gives children of 900 by
        // 657 pixels.
        if (availWidth > maxWidth) availWidth = maxWidth;
        if (availHeight > maxHeight) availHeight = maxHeight;
        
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(availWidth, MeasureSpec.EXACTLY);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(availHeight, MeasureSpec.EXACTLY);
        
        for (int i=0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            
            final ViewGroup.LayoutParams params = child.getLayoutParams();
            // Only FrameLayout params carry gravity; children with other params are still measured
            // but keep their settings.
            if (params != null && params instanceof LayoutParams) {
                ((LayoutParams) params).gravity = Gravity.CENTER;
            }
            
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
        
        // The overlay itself takes the full parent size, leaving room around the capped children.
        setMeasuredDimension(parentWidth, parentHeight);
    }
}
