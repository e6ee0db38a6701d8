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

/** Skeleton of ShortcutHost: real work comes with issue 4. */
public class ShortcutHost {
    private final ArrayList<DropTarget> dropTargets = new ArrayList<DropTarget>();
    private IBinder windowToken;
    public void addDropTarget(DropTarget p0) {
        dropTargets.add(p0);
    }
    public static Bitmap createDragBitmap(View p0) {
        throw new UnsupportedOperationException("issue 4");
    }
    public void removeDropTarget(DropTarget p0) {
        dropTargets.remove(p0);
    }
    public void setWindowToken(IBinder p0) {
        windowToken = p0;
    }
    public void startDrag(Bitmap p0, int p1, int p2, DragSource p3, Object p4, float p5) {
        throw new UnsupportedOperationException("issue 4");
    }
}
