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

/** Skeleton of SettingsActivity: real work comes with issue 12. */
public class SettingsActivity extends android.app.Activity {
    public void getUserBackgroundSelection(SettingsActivity.OnUriResultListener p0) {
        throw new UnsupportedOperationException("issue 12");
    }
    public void getUserIconSelection(SettingsActivity.OnBitmapResultListener p0) {
        throw new UnsupportedOperationException("issue 12");
    }

    /** Skeleton of OnBitmapResultListener: real work comes with issue 12. */
    public static interface OnBitmapResultListener {
        void onBitmapResult(Bitmap p0);
    }

    /** Skeleton of OnUriResultListener: real work comes with issue 12. */
    public static interface OnUriResultListener {
        void onUriResult(Uri p0);
    }
}
