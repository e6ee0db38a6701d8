package android.support.v4.app;

/**
 * Listener of ColorPickerPreferenceView: hears the colour picked in its dialog and answers whether
 * the row takes it.
 */
public interface m {
    boolean a(int color);
}
