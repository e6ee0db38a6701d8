package com.aldador.tilepro.settings;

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

/** Skeleton of SeekBarPreference: real work comes with issue 12. */
public class SeekBarPreference extends android.preference.Preference {
    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public void setMessage(String p0) {
        throw new UnsupportedOperationException("issue 12");
    }
    public void setup(int p0, int p1, int p2, SeekBarPreference.OnSeekBarPreferenceChangeListener p3) {
        throw new UnsupportedOperationException("issue 12");
    }

    /** Skeleton of OnSeekBarPreferenceChangeListener: real work comes with issue 12. */
    public static interface OnSeekBarPreferenceChangeListener {
        void onSeekBarChanged(SeekBarPreference p0, int p1, boolean p2);
        void onSeekBarChanging(SeekBarPreference p0, int p1, boolean p2);
    }
}
