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

/** Skeleton of AppsView: real work comes with issue 3. */
public class AppsView {
    public void setApps(ArrayList p0) {
        throw new UnsupportedOperationException("issue 3");
    }
}
