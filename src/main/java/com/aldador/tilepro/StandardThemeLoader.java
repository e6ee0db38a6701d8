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

/** Skeleton of StandardThemeLoader: real work comes with issue 13. */
public class StandardThemeLoader extends AppFilterBase {
    public StandardThemeLoader(Resources p0, int p1, String p2, HashMap p3) {
        super(p0, p1, p2, p3);
    }
}
