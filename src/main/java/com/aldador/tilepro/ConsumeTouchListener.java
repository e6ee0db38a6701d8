/*
 * Reports every touch as handled, so no touch gets past the view this listener is set on.
 */
package com.aldador.tilepro;

import android.view.MotionEvent;
import android.view.View;

/** Swallows the touches of the view it is set on, so the screens don't page while a tile is edited. */
final class ConsumeTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
