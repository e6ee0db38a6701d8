package android.support.v4.view;

/**
 * Page-change listener of MultiPaneLayout: a(int) when a page is selected, a(int, float) while a
 * page scrolls by the given offset, b(int) when the scroll state changes.
 */
public interface U {
    void a(int page);

    void a(int page, float offset);

    void b(int state);
}
