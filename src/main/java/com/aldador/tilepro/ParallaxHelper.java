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

/** Skeleton of ParallaxHelper: real work comes with issue 3. */
public class ParallaxHelper {
    public boolean animating;
    public float finalXOffset;
    public float finalYOffset;
    public long lastUpdateTime;
    public Workspace workspace;
    public float xOffset;
    public float yOffset;
    public float yUpdateFactor;
    public ParallaxHelper(Workspace p0) {
    }
}
