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

/** Skeleton of GridContainer: real work comes with issue 3. */
public class GridContainer extends android.view.ViewGroup {
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        throw new UnsupportedOperationException("issue 3");
    }
    public GridContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public static boolean showOutline;
    public static boolean wrapAround;
    public void scrollHorizontally(int p0) {
        throw new UnsupportedOperationException("issue 3");
    }
    public void scrollVertically(int p0) {
        throw new UnsupportedOperationException("issue 3");
    }
    public void setOutlineAlpha(float p0) {
        throw new UnsupportedOperationException("issue 3");
    }
    public void smoothScrollToPage(int p0) {
        throw new UnsupportedOperationException("issue 3");
    }
    public void snapToPage(int p0) {
        throw new UnsupportedOperationException("issue 3");
    }
}
