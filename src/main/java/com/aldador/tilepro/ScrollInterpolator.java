/*
 * Eases out: t=0 gives 0 and t=1 gives 1, while t=0.5 gives (−0.5)^5+1 = 0.96875, so most of the
 * movement happens early.
 */
package com.aldador.tilepro;

import android.view.animation.Interpolator;

/**
 * The pager's settle curve: a quintic ease-out, fast at first and slowing into the page.
 */
public class ScrollInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float t) {
        t -= 1f;
        return t * t * t * t * t + 1f;
    }
}
