/*
 * Runs WorkspaceListener.onSetup once, on the main thread, after the last requested delay. A newer
 * setAlarm replaces the older one. The pending flag tracks whether a run is still queued.
 */
package com.aldador.tilepro;

import android.os.Handler;
import android.os.Looper;

/** An alarm on the main thread: it calls its listener once the delay set last has passed. */
public final class DelayedRunner implements Runnable {
    /**
     * Bound to the main looper, so run happens on the UI thread whichever thread sets the alarm.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WorkspaceListener listener;
    private boolean pending;

    public void setOnAlarmListener(WorkspaceListener listener) {
        this.listener = listener;
    }

    /** Sets the alarm to go off in the given ms, replacing one still pending. */
    public void setAlarm(long delay) {
        // Dropping the earlier post first keeps only one run queued, so only the latest delay
        // counts.
        handler.removeCallbacks(this);
        pending = true;
        handler.postDelayed(this, delay);
    }

    public void cancelAlarm() {
        handler.removeCallbacks(this);
        pending = false;
    }

    public boolean alarmPending() {
        return pending;
    }

    @Override
    public void run() {
        // Cleared before the listener runs, so a listener that sets a new alarm leaves it shown as
        // pending.
        pending = false;
        if (listener != null) {
            listener.onSetup();
        }
    }
}
