/*
 * handleKeyEvent acts only on views whose parent is a ShortcutAndWidgetContainer, the container of
 * a CellLayout's tiles. For the arrow keys, findNeighbour picks the target among that parent's
 * children, using their CellLayout.LayoutParams. handleKeyEvent then requests focus on it and
 * reports whether the key was used.
 */
package com.aldador.tilepro;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Key handling for the tiles of a CellLayout: the arrow keys move focus to the neighbouring tile
 * (left and right in CellPositionComparator's row-by-row order, up and down to the nearest tile
 * in the rows above or below), and Enter or the centre key clicks the tile.
 */
final class KeyNavigationHelper {
    private KeyNavigationHelper() {
    }

    /** Returns true when the key was used. */
    static boolean handleKeyEvent(View v, int keyCode, KeyEvent event) {
        if (!(v.getParent() instanceof ShortcutAndWidgetContainer)) {
            return false;
        }
        boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // The click fires on key up while the down is still consumed, so one press clicks
                // once.
                if (!down) {
                    v.performClick();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                // Arrows move on key down only; the up is left to the caller.
                if (!down) {
                    return false;
                }
                View next = findNeighbour((ViewGroup) v.getParent(), v, keyCode);
                // With no neighbour, or one that can't take focus, false lets the key go on to the
                // system.
                return next != null && next.requestFocus();
            }
            default:
                return false;
        }
    }

    private static View findNeighbour(ViewGroup container, View v, int keyCode) {
        ArrayList<View> views = new ArrayList<View>();
        for (int i = 0; i < container.getChildCount(); i++) {
            views.add(container.getChildAt(i));
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // The whole row-by-row order is rebuilt on each press, and focus steps one place in
            // it.
            Collections.sort(views, new CellPositionComparator());
            // E.g. with three tiles sorted to indexes 0, 1, 2, Right on index 2 gives 3. That is
            // out of range, so null is returned and focus stays.
            int index = views.indexOf(v) + (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1);
            return index >= 0 && index < views.size() ? views.get(index) : null;
        }
        CellLayout.LayoutParams from = (CellLayout.LayoutParams) v.getLayoutParams();
        boolean up = keyCode == KeyEvent.KEYCODE_DPAD_UP;
        View best = null;
        // Both start at MAX_VALUE, so the first tile with rows > 0 is always taken.
        int bestRows = Integer.MAX_VALUE;
        int bestColumns = Integer.MAX_VALUE;
        for (View candidate : views) {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) candidate.getLayoutParams();
            // Rows away in the key's direction; the nearest row wins, then the nearest column.
            int rows = up ? from.cellY - lp.cellY : lp.cellY - from.cellY;
            int columns = Math.abs(lp.cellX - from.cellX);
            // rows > 0 drops the tile itself, the tiles in its row and those behind it. E.g. Up
            // from row 3, column 1, with tiles at row 2 column 4 and row 1 column 1: rows 1 beats
            // rows 2, so the row 2 tile wins although the other is in the same column.
            if (rows > 0 && (rows < bestRows || rows == bestRows && columns < bestColumns)) {
                best = candidate;
                bestRows = rows;
                bestColumns = columns;
            }
        }
        return best;
    }
}
