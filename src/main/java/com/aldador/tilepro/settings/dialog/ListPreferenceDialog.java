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

/** Skeleton of ListPreferenceDialog: real work comes with issue 12. */
public class ListPreferenceDialog {
    public ListPreferenceDialog(Context p0, String p1, CharSequence[] p2, CharSequence[] p3, CharSequence[] p4, CharSequence[] p5, int p6) {
    }
    public ListPreferenceDialog(Context p0, String p1, CharSequence[] p2, CharSequence[] p3, CharSequence[] p4, CharSequence[] p5) {
    }
    public void setChoiceListener(ChoiceListener p0) {
        throw new UnsupportedOperationException("issue 12");
    }
    public void show() {
        throw new UnsupportedOperationException("issue 12");
    }
}
