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

/** Skeleton of FolderIcon: real work comes with issue 5. */
public class FolderIcon extends android.view.View {
    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public boolean acceptDrop(Object p0) {
        throw new UnsupportedOperationException("issue 5");
    }
    public void addItem(AppShortcutInfo p0) {
        throw new UnsupportedOperationException("issue 5");
    }
    public static FolderIcon fromInfo(Launcher p0, CellLayout p1, FolderInfo p2, ImageCache p3) {
        throw new UnsupportedOperationException("issue 5");
    }
    public boolean isTextVisible() {
        throw new UnsupportedOperationException("issue 5");
    }
    public void onDrop(DragObject p0) {
        throw new UnsupportedOperationException("issue 5");
    }
    public void performCreateAnimation(AppShortcutInfo p0, View p1, AppShortcutInfo p2, DragView p3, Rect p4, float p5, Runnable p6) {
        throw new UnsupportedOperationException("issue 5");
    }
    public void setTextVisible(boolean p0) {
        throw new UnsupportedOperationException("issue 5");
    }
}
