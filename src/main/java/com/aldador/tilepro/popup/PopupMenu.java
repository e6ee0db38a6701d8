package com.aldador.tilepro.popup;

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

/** Skeleton of PopupMenu: real work comes with issue 6. */
public class PopupMenu {
    public PopupMenu(Context p0) {
    }
    public void addItem(PopupMenuItem p0) {
        throw new UnsupportedOperationException("issue 6");
    }
    public void build() {
        throw new UnsupportedOperationException("issue 6");
    }
    public void dismiss() {
        throw new UnsupportedOperationException("issue 6");
    }
    public void select(int p0) {
        throw new UnsupportedOperationException("issue 6");
    }
    public void setPopupCallbacks(PopupCallbacks p0) {
        throw new UnsupportedOperationException("issue 6");
    }
    public void setTileMenuTarget(TileMenuTarget p0) {
        throw new UnsupportedOperationException("issue 6");
    }
    public void setUninstallVisibility(int p0) {
        throw new UnsupportedOperationException("issue 6");
    }
    public void show(View p0) {
        throw new UnsupportedOperationException("issue 6");
    }
}
