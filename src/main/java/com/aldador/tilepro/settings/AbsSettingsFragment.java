/*
 * Gives settings screens typed getters and savers over the one SharedPreferences file named by
 * LauncherApplication, which onCreate selects before any read. Bitmaps are kept as Base64 text of
 * PNG bytes, so getBitmapSetting reverses what saveBitmapSetting writes. The savers that take a
 * refresh flag add one step after the commit: only a successful write with refresh true changes
 * the host activity's result.
 */
package com.aldador.tilepro.settings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.util.Base64;
import android.widget.Toast;

import com.aldador.tilepro.LauncherApplication;

import java.io.ByteArrayOutputStream;

/**
 * Base of the settings screens: reads and saves their values in the launcher's shared
 * preferences. Each save commits at once and returns whether it was written.
 */
public abstract class AbsSettingsFragment extends PreferenceFragment {
    protected static String TAG = "Settings";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so that every later preferences() call, and every preference bound to
        // this manager, uses the launcher's file rather than the default one.
        getPreferenceManager().setSharedPreferencesName(LauncherApplication.getSharedPreferencesName());
    }

    private SharedPreferences preferences() {
        // Fetched on each call rather than cached, so it always follows the name set in onCreate.
        return getPreferenceManager().getSharedPreferences();
    }

    public int getIntSetting(String key, int defaultValue) {
        return preferences().getInt(key, defaultValue);
    }

    public boolean getBooleanSetting(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public String getStringSetting(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    /**
     * Null when nothing is stored under the key.
     */
    public Bitmap getBitmapSetting(String key) {
        String encoded = preferences().getString(key, null);
        if (encoded == null) {
            return null;
        }
        // Base64.decode throws IllegalArgumentException on text that is not valid Base64, and
        // decodeByteArray returns null when the bytes are not an image.
        byte[] png = Base64.decode(encoded, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    public boolean saveIntSetting(String key, int value) {
        // commit writes synchronously and returns whether the write succeeded; that result is
        // passed straight to the caller.
        return preferences().edit().putInt(key, value).commit();
    }

    /**
     * With refresh, a saved value also sets the activity's result to RESULT_OK, which tells the
     * launcher that its layout must be loaded again.
     */
    public boolean saveIntSettingAndRefresh(String key, int value, boolean refresh) {
        return refreshIfSaved(saveIntSetting(key, value), refresh);
    }

    public boolean saveBooleanSetting(String key, boolean value) {
        return preferences().edit().putBoolean(key, value).commit();
    }

    public boolean saveStringSetting(String key, String value) {
        return preferences().edit().putString(key, value).commit();
    }

    /**
     * See {@link #saveIntSettingAndRefresh(String, int, boolean)}.
     */
    public boolean saveStringSetting(String key, String value, boolean refresh) {
        return refreshIfSaved(saveStringSetting(key, value), refresh);
    }

    /**
     * Stores the bitmap as Base64-encoded PNG.
     */
    public boolean saveBitmapSetting(String key, Bitmap bitmap) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The quality value of 100 is ignored for PNG, which is lossless. The bitmap must not be
        // null.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Base64.DEFAULT adds line breaks to the text, and Base64.decode in getBitmapSetting
        // accepts them.
        return saveStringSetting(key, Base64.encodeToString(png.toByteArray(), Base64.DEFAULT));
    }

    private boolean refreshIfSaved(boolean saved, boolean refresh) {
        // A failed save leaves the result untouched, so the launcher is never told to reload for a
        // value that was not written.
        if (saved && refresh) {
            // Needs the fragment to be attached, since getActivity() returns null otherwise.
            getActivity().setResult(Activity.RESULT_OK);
        }
        return saved;
    }

    public void showSaveError() {
        Toast.makeText(getActivity(), "Could not save setting", Toast.LENGTH_SHORT).show();
    }
}
