package com.aldador.tilepro;

import android.app.*;
import android.appwidget.*;
import android.content.*;
import android.content.pm.*;
import android.content.res.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.net.Uri;
import android.os.*;
import android.preference.PreferenceFragment;
import android.preference.Preference;
import android.preference.TwoStatePreference;
import android.util.*;
import android.view.*;
import android.view.animation.*;
import android.animation.*;
import android.widget.*;
import java.util.*;

/** Skeleton of CellLayout: real work comes with issue 3. */
public class CellLayout extends android.view.ViewGroup {
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        throw new UnsupportedOperationException("issue 3");
    }
    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public void addOverlay(IconGrid p0) {
        throw new UnsupportedOperationException("issue 3");
    }
    public boolean addViewToCellLayout(View p0, int p1, int p2, CellLayout.LayoutParams p3, boolean p4) {
        throw new UnsupportedOperationException("issue 3");
    }
    public void buildHardwareLayer() {
        throw new UnsupportedOperationException("issue 3");
    }
    public void cellToRect(int p0, int p1, int p2, int p3, Rect p4) {
        throw new UnsupportedOperationException("issue 3");
    }
    public void clearLayout() {
        throw new UnsupportedOperationException("issue 3");
    }
    public static void computeMetrics(Rect p0) {
        throw new UnsupportedOperationException("issue 3");
    }
    public void disableHardwareLayers() {
        throw new UnsupportedOperationException("issue 3");
    }
    public void enableHardwareLayers() {
        throw new UnsupportedOperationException("issue 3");
    }
    public void findCellForSpan(int[] p0, int p1, int p2) {
        throw new UnsupportedOperationException("issue 3");
    }
    public int[] findNearestArea(int p0, int p1, int p2, int p3, int[] p4) {
        throw new UnsupportedOperationException("issue 3");
    }
    public float getBackgroundAlpha() {
        throw new UnsupportedOperationException("issue 3");
    }
    public View getChildAt(int p0, int p1) {
        throw new UnsupportedOperationException("issue 3");
    }
    public float getDistanceFromCell(float p0, float p1, int[] p2) {
        throw new UnsupportedOperationException("issue 3");
    }
    public ShortcutAndWidgetContainer getShortcutsAndWidgets() {
        throw new UnsupportedOperationException("issue 3");
    }
    public boolean isNearestDropLocationOccupied(int p0, int p1, int p2, int p3, View p4, int[] p5) {
        throw new UnsupportedOperationException("issue 3");
    }
    public boolean lastDownOnOccupiedCell() {
        throw new UnsupportedOperationException("issue 3");
    }
    public void markCellsAsOccupiedForView(View p0) {
        throw new UnsupportedOperationException("issue 3");
    }
    public void onDragEnter() {
        throw new UnsupportedOperationException("issue 3");
    }
    public void onDragExit() {
        throw new UnsupportedOperationException("issue 3");
    }
    public static void onDropChild(View p0) {
        throw new UnsupportedOperationException("issue 3");
    }
    public int[] performReorder(int p0, int p1, int p2, int p3, int p4, int p5, View p6, int[] p7, int[] p8, int p9) {
        throw new UnsupportedOperationException("issue 3");
    }
    public void prepareChildForDrag(View p0) {
        throw new UnsupportedOperationException("issue 3");
    }
    public void relayout() {
        throw new UnsupportedOperationException("issue 3");
    }
    public void restoreInstanceState(SparseArray p0) {
        throw new UnsupportedOperationException("issue 3");
    }
    public void revertTempState() {
        throw new UnsupportedOperationException("issue 3");
    }
    public void setBackgroundAlphaMultiplier(float p0) {
        throw new UnsupportedOperationException("issue 3");
    }
    public void setIsDragOverlapping(boolean p0) {
        throw new UnsupportedOperationException("issue 3");
    }
    public void visualizeDropLocation(View p0, Bitmap p1, int p2, int p3, int p4, int p5, int p6, int p7, boolean p8, Point p9, Rect p10) {
        throw new UnsupportedOperationException("issue 3");
    }

    /** Skeleton of LayoutParams: real work comes with issue 3. */
    public static class LayoutParams extends android.view.ViewGroup.MarginLayoutParams {
        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }
        public int cellHSpan;
        public int cellVSpan;
        public int cellX;
        public int cellY;
        public boolean isLockedToGrid;
        public int tmpCellX;
        public int tmpCellY;
        public boolean useTmpCoords;
    }
}
