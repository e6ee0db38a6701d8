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

/** Skeleton of PreferenceView: real work comes with issue 11. */
public class PreferenceView extends android.view.View {
    public PreferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    protected OnPreferenceChangeListener changeListener;
    public PreferenceView(Context p0, AttributeSet p1, int p2) {
        super(p0, p1, p2);
    }
    protected void onBindView(View p0) {
        throw new UnsupportedOperationException("issue 11");
    }
    public void onClick(View p0) {
        throw new UnsupportedOperationException("issue 11");
    }
    public void setIcon(int p0) {
        throw new UnsupportedOperationException("issue 11");
    }
    public void setOnPreferenceClickListener(OnPreferenceClickListener p0) {
        throw new UnsupportedOperationException("issue 11");
    }
    public void setSummary(CharSequence p0) {
        throw new UnsupportedOperationException("issue 11");
    }
    public void setSummary(int p0) {
        throw new UnsupportedOperationException("issue 11");
    }
    public void setTitle(CharSequence p0) {
        throw new UnsupportedOperationException("issue 11");
    }
}
