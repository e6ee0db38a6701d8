/*
 * Static helpers that build float animators: a plain ValueAnimator over the given values, or an
 * ObjectAnimator that sets the named property of a target.
 */
package com.aldador.tilepro;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

/**
 * Makes the launcher's float animators.
 */
public final class AnimatorFactory {
    private AnimatorFactory() {
    }

    public static ValueAnimator ofFloat(float... values) {
        return ValueAnimator.ofFloat(values);
    }

    public static ObjectAnimator ofFloat(Object target, String propertyName, float... values) {
        return ObjectAnimator.ofFloat(target, propertyName, values);
    }
}
