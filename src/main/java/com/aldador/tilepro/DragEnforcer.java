/*
 * Counts drag enters minus exits for one drop target and logs under the given tag when the count
 * breaks the one-enter-one-exit pattern.
 */
package com.aldador.tilepro;

import android.content.Context;
import android.util.Log;

/** Checks that a drop target's enter and exit calls come in pairs, and logs when they don't. */
public final class DragEnforcer {
    private final String tag;
    private int parity;

    public DragEnforcer(Context context, String tag) {
        this.tag = tag;
    }

    public void onDragEnter() {
        // After a matched enter the count is 1. A second enter without an exit makes it 2, which
        // is logged.
        parity++;
        if (parity != 1) {
            Log.e(tag, "onDragEnter: drag contract violated: " + parity);
        }
    }

    public void onDragExit() {
        parity--;
        if (parity != 0) {
            Log.e(tag, "onDragExit: drag contract violated: " + parity);
        }
    }
}
