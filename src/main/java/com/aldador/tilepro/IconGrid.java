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

/** Skeleton of IconGrid: real work comes with issue 4. */
public class IconGrid {
    public IconGrid(Launcher p0, Object p1) {
    }
    public void animateToNaturalState() {
        throw new UnsupportedOperationException("issue 4");
    }
    public void prepare() {
        throw new UnsupportedOperationException("issue 4");
    }
    public void setItem(Object p0) {
        throw new UnsupportedOperationException("issue 4");
    }
    public void setPosition(int p0, int p1) {
        throw new UnsupportedOperationException("issue 4");
    }
}
