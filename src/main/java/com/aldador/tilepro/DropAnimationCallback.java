/*
 * Marks the end of a drop animation: it makes the view the item landed as visible again, then runs
 * the follow-up action, skipping either one when it is null.
 */
package com.aldador.tilepro;

import android.view.View;

/** Shows the dropped view, if any, once the drag view has animated onto it, then runs the action. */
final class DropAnimationCallback implements Runnable {
    private final View view;
    private final Runnable action;

    DropAnimationCallback(View view, Runnable action) {
        this.view = view;
        this.action = action;
    }

    @Override
    public void run() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        if (action != null) {
            action.run();
        }
    }
}
