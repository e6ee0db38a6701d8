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

/** Skeleton of IconEditor: real work comes with issue 7. */
public class IconEditor extends android.app.Dialog {
    public Object host;
    public com.aldador.tilepro.settings.dialog.MessageListPreferenceView messageTile;
    public IconEditor(Launcher p0, IconCache p1, ImageCache p2, View p3) {
        super(p0);
    }
    public void applyImage(Uri p0) {
        throw new UnsupportedOperationException("issue 7");
    }
    public static Intent createPickIntent(Uri p0) {
        throw new UnsupportedOperationException("issue 7");
    }
    public void initialize() {
        throw new UnsupportedOperationException("issue 7");
    }
    public void onConfigResult(int p0, Intent p1) {
        throw new UnsupportedOperationException("issue 7");
    }
    public void onDialogResult(int p0, Intent p1) {
        throw new UnsupportedOperationException("issue 7");
    }
    public void onSettingsResult(int p0, Intent p1) {
        throw new UnsupportedOperationException("issue 7");
    }
    public void onWidgetResult(int p0, Intent p1) {
        throw new UnsupportedOperationException("issue 7");
    }
}
