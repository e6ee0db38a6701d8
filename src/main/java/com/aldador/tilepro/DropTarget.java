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

/** Skeleton of DropTarget: real work comes with issue 4. */
public interface DropTarget {
    boolean acceptDrop(DragObject p0);
    boolean isDropEnabled();
    void onDragExit(DragObject p0);
    void onDragMove(DragObject p0, PointF p1);
    void onDragOver(DragObject p0);
    void onDragStart(DragObject p0);
    void prepareDrop(DragObject p0);
    void updateDragCoords(int[] p0);
}
