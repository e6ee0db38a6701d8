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

/** Skeleton of DragView: real work comes with issue 4. */
public class DragView extends android.view.View {
    public DragView(Context context) {
        super(context);
    }
    public void crossFade(int p0) {
        throw new UnsupportedOperationException("issue 4");
    }
    public Rect getDragRegion() {
        throw new UnsupportedOperationException("issue 4");
    }
    public Point getDragVisualizeOffset() {
        throw new UnsupportedOperationException("issue 4");
    }
    public boolean hasDrawn() {
        throw new UnsupportedOperationException("issue 4");
    }
    public void setCrossFadeBitmap(Bitmap p0) {
        throw new UnsupportedOperationException("issue 4");
    }
}
