/*
 * Callback contract for reporting page selection, scroll progress within a page and changes of
 * scroll state.
 */
package com.aldador.tilepro;

/**
 * Page-change listener of MultiPaneLayout: told when a page is selected, while a page scrolls by
 * the given offset, and when the scroll state changes.
 */
public interface PageChangeListener {
    void onPageSelected(int page);

    void onPageScrolled(int page, float offset);

    void onPageScrollStateChanged(int state);
}
