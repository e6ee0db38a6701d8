/*
 * ViewPager that ignores touch input while disabled, which is its default, so pages change only
 * through setCurrentItem calls such as WizardActivity.showNextPage.
 */
package com.aldador.tilepro.wizard;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Basic ViewPager subclass that can be disabled.
 */
public class StubbornViewPager extends ViewPager {
    private boolean touchEnabled = false;

    public StubbornViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public StubbornViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false without calling super neither intercepts nor consumes the event, so
        // swipe paging never starts.
        return touchEnabled ? super.onInterceptTouchEvent(event) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchEnabled ? super.onTouchEvent(event) : false;
    }
    
    public void setTouchEnabled(boolean enable) {
        touchEnabled = enable;
    }
}
