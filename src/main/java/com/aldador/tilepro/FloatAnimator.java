package com.aldador.tilepro;

import android.animation.ValueAnimator;

/**
 * Animates a float value between zero and a maximum, continuing from the
 * current value when the direction changes.
 */
public final class FloatAnimator {

    /** animator */
    private ValueAnimator animator;

    /** full animation duration */
    private long duration;

    /** the value animated to when showing; hiding goes to zero */
    private float maxValue;   

    /** true if first time running */
    private boolean firstRun = true;

    private Object tag = null;

    public FloatAnimator(long duration, float maxValue) {
        this.animator = AnimatorFactory.ofFloat(new float[] {0, maxValue}).setDuration(duration);
        this.duration = duration;
        this.maxValue = maxValue;
        this.animator.addListener(new FloatAnimatorListener(this));
    }


    /** @param action 1 to show, anything else to hide */
    private void animateTo(int action) {        
	// If hidden after 120 ms of a 300 ms show, the remainder is 180, so the reverse run takes 180
	// ms from the current value.
	long start = animator.getCurrentPlayTime();
	// find play time and float position from current state
	float curVal = firstRun ? 0 :((Float) animator.getAnimatedValue()).floatValue();
	float finishVal = action == 1 ?
		maxValue : 0;
	long remainder = duration - start;        
	animator.cancel();
	// Clamped to 0 … duration. An elapsed time past the duration gives a negative remainder, which
	// becomes 0.
	animator.setDuration(Math.max(0, Math.min(remainder, duration)));
	animator.setFloatValues(curVal, finishVal);
	animator.start();
	firstRun = false;
    }

    public final void show() {
        animateTo(1);
    }

    public final void hide() {
        animateTo(2);
    }

    /**
     * The tag property can be used to store temporary objects
     * @param tag
     */
    public final void setTag(Object tag) {
        this.tag = tag;
    }

    public final Object getTag() {
        return tag;
    }    

    public final ValueAnimator getAnimator() {
        return animator;
    }
}
