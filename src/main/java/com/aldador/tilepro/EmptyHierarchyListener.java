/*
 * Fills the OnHierarchyChangeListener slot with no-op callbacks, so adding or removing a child
 * triggers nothing.
 */
package com.aldador.tilepro;

import android.view.View;
import android.view.ViewGroup;

/**
 * Hierarchy listener that ignores every change.
 */
final class EmptyHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    @Override
    public void onChildViewAdded(View parent, View child) {
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
    }
}
