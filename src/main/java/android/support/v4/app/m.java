package android.support.v4.app;

/**
 * Listener of ColorPickerPreferenceView: a() answers whether the colour may change now.
 */
public interface m {
    boolean a();
}
