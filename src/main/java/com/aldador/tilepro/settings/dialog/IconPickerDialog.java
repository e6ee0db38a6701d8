package com.aldador.tilepro.settings.dialog;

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

/** Skeleton of IconPickerDialog: real work comes with issue 13. */
public class IconPickerDialog {
    public IconPickerDialog(Context p0, String p1, CharSequence[] p2, CharSequence[] p3, Bitmap[] p4) {
    }
    public void setOnIconSelectedListener(OnIconSelectedListener p0) {
        throw new UnsupportedOperationException("issue 13");
    }
    public void show() {
        throw new UnsupportedOperationException("issue 13");
    }
}
