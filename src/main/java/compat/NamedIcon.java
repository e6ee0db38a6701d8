package compat;

import android.os.Build;

/**
 * Checks of the platform's API level.
 */
public final class NamedIcon {
    private NamedIcon() {
    }

    /** Whether the device runs API level {@code level} or later. */
    public static boolean isAtLeast(int level) {
        return Build.VERSION.SDK_INT >= level;
    }

    /** The same check as {@link #isAtLeast(int)}. */
    public static boolean isSdkAtLeast(int level) {
        return isAtLeast(level);
    }
}
