package com.aldador.tilepro;

import android.view.View;

import java.util.Comparator;

/**
 * Orders views by their cell position, row by row
 */
final class CellPositionComparator implements Comparator {
    /**
     * Compares two views based on their cell position
     */
    @Override
    public final int compare(Object lhs, Object rhs) {
        View lhsView = (View) lhs;
        View rhsView = (View) rhs;
        // Both views must carry CellLayout.LayoutParams, or the cast throws ClassCastException.
        CellLayout.LayoutParams lhsParams = (CellLayout.LayoutParams) lhsView.getLayoutParams();
        CellLayout.LayoutParams rhsParams = (CellLayout.LayoutParams) rhsView.getLayoutParams();
        
        int cellCount = LauncherModel.getCellCount();
        // Row-major index: with 4 cells per row, cell (x=1, y=2) maps to 2*4+1 = 9.
        int lhsPosition = (lhsParams.cellY * cellCount) + lhsParams.cellX;
        int rhsPosition = (rhsParams.cellY * cellCount) + rhsParams.cellX;
        // Negative when lhs comes first; two views in the same cell compare equal.
        return lhsPosition - rhsPosition;
    }
}
