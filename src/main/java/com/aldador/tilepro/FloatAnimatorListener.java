/*
 * Clears a FloatAnimator's tag when its animation ends at exactly 0; onAnimationEnd also runs
 * after a cancel, with the value at which the animation stopped.
 */
package com.aldador.tilepro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * Drops a FloatAnimator's tag once it has animated back to zero, so what it showed is let go.
 */
public class FloatAnimatorListener extends AnimatorListenerAdapter {
    private final FloatAnimator floatAnimator;

    public FloatAnimatorListener(FloatAnimator floatAnimator) {
        this.floatAnimator = floatAnimator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Object value = ((ValueAnimator) animation).getAnimatedValue();
        // An end at any other value, or with a non-Float value, keeps the tag.
        if (value instanceof Float && ((Float) value).floatValue() == 0f) {
            floatAnimator.setTag(null);
        }
    }
}
