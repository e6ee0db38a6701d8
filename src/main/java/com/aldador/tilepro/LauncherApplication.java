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

/** Skeleton of LauncherApplication: real work comes with issue 3. */
public class LauncherApplication extends android.app.Application {
    public static int defaultScreen;
    public static boolean wizardStarted;
    public static float getDensity() {
        throw new UnsupportedOperationException("issue 3");
    }
    public IconCache getIconCache() {
        throw new UnsupportedOperationException("issue 3");
    }
    public ImageCache getImageCache() {
        throw new UnsupportedOperationException("issue 3");
    }
    public static String getPreferencesName() {
        throw new UnsupportedOperationException("issue 3");
    }
    public static float getScreenDensity() {
        throw new UnsupportedOperationException("issue 3");
    }
    public static String getSharedPreferencesKey() {
        throw new UnsupportedOperationException("issue 3");
    }
    public static String getSharedPreferencesName() {
        throw new UnsupportedOperationException("issue 3");
    }
    public static boolean isScreenLarge() {
        throw new UnsupportedOperationException("issue 3");
    }
    public static void onScrollAreaEntered(Context p0) {
        throw new UnsupportedOperationException("issue 3");
    }
    public static boolean useLargeIcons() {
        throw new UnsupportedOperationException("issue 3");
    }
}
