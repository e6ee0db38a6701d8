package util;

/**
 * The API level check under another name: {@link compat.NamedIcon#isAtLeast(int)} holds it.
 */
public final class NamedIcon {
    private NamedIcon() {
    }

    public static boolean hasApiLevel(int level) {
        return compat.NamedIcon.isAtLeast(level);
    }
}
