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

/** Skeleton of AppFilterBase: real work comes with issue 13. */
public abstract class AppFilterBase {
    protected HashMap componentMap;
    protected Resources context;
    protected HashMap iconMappings;
    protected String iconPackPackage;
    protected int mapType;
    protected HashMap mapping;
    protected String packageName;
    protected Resources resources;
    public AppFilterBase(Resources p0, int p1, String p2, HashMap p3) {
    }
    public AppFilterSettings buildIconPack() {
        throw new UnsupportedOperationException("issue 13");
    }
    public AppFilterSettings getResult() {
        throw new UnsupportedOperationException("issue 13");
    }
    public void load() {
        throw new UnsupportedOperationException("issue 13");
    }
    public void reset() {
        throw new UnsupportedOperationException("issue 13");
    }
}
