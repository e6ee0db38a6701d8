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

/** Skeleton of AbsSettingsFragment: real work comes with issue 12. */
public abstract class AbsSettingsFragment extends android.preference.PreferenceFragment {
    protected static String TAG;
    public Bitmap getBitmapSetting(String p0) {
        throw new UnsupportedOperationException("issue 12");
    }
    public boolean getBooleanPreference(String p0, boolean p1) {
        throw new UnsupportedOperationException("issue 12");
    }
    public boolean getBooleanSetting(String p0, boolean p1) {
        throw new UnsupportedOperationException("issue 12");
    }
    public int getIntPreference(String p0, int p1) {
        throw new UnsupportedOperationException("issue 12");
    }
    public int getIntSetting(String p0, int p1) {
        throw new UnsupportedOperationException("issue 12");
    }
    public String getStringPreference(String p0, String p1) {
        throw new UnsupportedOperationException("issue 12");
    }
    public String getStringSetting(String p0, String p1) {
        throw new UnsupportedOperationException("issue 12");
    }
    public void onSaveFailed() {
        throw new UnsupportedOperationException("issue 12");
    }
    public boolean readBoolean(String p0, boolean p1) {
        throw new UnsupportedOperationException("issue 12");
    }
    public int readInt(String p0, int p1) {
        throw new UnsupportedOperationException("issue 12");
    }
    public boolean saveBitmapSetting(String p0, Bitmap p1) {
        throw new UnsupportedOperationException("issue 12");
    }
    public boolean saveBoolean(String p0, boolean p1) {
        throw new UnsupportedOperationException("issue 12");
    }
    public boolean saveBooleanPreference(String p0, boolean p1) {
        throw new UnsupportedOperationException("issue 12");
    }
    public boolean saveBooleanSetting(String p0, boolean p1) {
        throw new UnsupportedOperationException("issue 12");
    }
    public boolean saveInt(String p0, int p1, boolean p2) {
        throw new UnsupportedOperationException("issue 12");
    }
    public boolean saveIntPreference(String p0, int p1, boolean p2) {
        throw new UnsupportedOperationException("issue 12");
    }
    public boolean saveIntSetting(String p0, int p1) {
        throw new UnsupportedOperationException("issue 12");
    }
    public boolean saveIntSetting(String p0, String p1) {
        throw new UnsupportedOperationException("issue 12");
    }
    public boolean saveIntSettingAndRefresh(String p0, int p1, boolean p2) {
        throw new UnsupportedOperationException("issue 12");
    }
    public boolean saveStringPreference(String p0, String p1, boolean p2) {
        throw new UnsupportedOperationException("issue 12");
    }
    public boolean saveStringSetting(String p0, String p1) {
        throw new UnsupportedOperationException("issue 12");
    }
    public boolean saveStringSetting(String p0, String p1, boolean p2) {
        throw new UnsupportedOperationException("issue 12");
    }
    public void showSaveError() {
        throw new UnsupportedOperationException("issue 12");
    }
    public void storeInt(String p0, int p1) {
        throw new UnsupportedOperationException("issue 12");
    }
}
