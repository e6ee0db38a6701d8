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

/** Skeleton of DragLayer: real work comes with issue 3. */
public class DragLayer extends android.view.ViewGroup {
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        throw new UnsupportedOperationException("issue 3");
    }
    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public void animateDropIntoCell(DragView p0, View p1, Runnable p2) {
        throw new UnsupportedOperationException("issue 3");
    }
    public void animateDropIntoPosition(DragView p0, View p1, Runnable p2, View p3) {
        throw new UnsupportedOperationException("issue 3");
    }
    public void animateView(DragView p0, int p1, int p2, int p3, int p4, float p5, float p6, float p7, Runnable p8, int p9, int p10, View p11) {
        throw new UnsupportedOperationException("issue 3");
    }
    public void animateViewToPoint(DragView p0, int[] p1, Runnable p2, int p3) {
        throw new UnsupportedOperationException("issue 3");
    }
    public void clearEditFrame() {
        throw new UnsupportedOperationException("issue 3");
    }
    public float getDescendantCoordRelativeToSelf(View p0, int[] p1) {
        throw new UnsupportedOperationException("issue 3");
    }
    public float getDescendantRectRelativeToSelf(View p0, Rect p1) {
        throw new UnsupportedOperationException("issue 3");
    }
    public float getLocationInDragLayer(View p0, int[] p1) {
        throw new UnsupportedOperationException("issue 3");
    }
    public void getViewRectRelativeToSelf(View p0, Rect p1) {
        throw new UnsupportedOperationException("issue 3");
    }
    public void reset() {
        throw new UnsupportedOperationException("issue 3");
    }
    public void showEditFrame(View p0, CellLayout p1) {
        throw new UnsupportedOperationException("issue 3");
    }
}
