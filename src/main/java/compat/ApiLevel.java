/*
 * Wraps the SDK_INT comparison in one static check, so callers never read Build themselves.
 */
package compat;

import android.os.Build;

/**
 * Checks of the platform's API level.
 */
public final class ApiLevel {
    private ApiLevel() {
    }

    /** Whether the device runs API level {@code level} or later. */
    public static boolean isAtLeast(int level) {
        return Build.VERSION.SDK_INT >= level;
    }
}
