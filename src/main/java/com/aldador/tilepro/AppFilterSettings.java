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

/** Skeleton of AppFilterSettings: real work comes with issue 13. */
public class AppFilterSettings {
    public boolean alwaysTemplate;
    public float defaultScale;
    public boolean directMap;
    public List iconBacks;
    public String iconMask;
    public List iconUpons;
    public int mapType;
    public AppFilterSettings() {
    }
    public AppFilterSettings(int p0, boolean p1, boolean p2, List p3, List p4, String p5, float p6) {
    }
}
