/*
 * Settings screen for snap behaviour. It loads stored values into its list and switch preferences
 * and saves each change through the base fragment. It shows the scroll speed or infinite pages
 * option only for the snap mode that uses it. onCreate wires every preference to this class as
 * listener and ends with a visibility pass; a change of snap mode schedules another pass on the
 * handler. Visibility is decided from the saved mode, not from the preference, so the save must
 * come before the pass.
 */
package com.aldador.tilepro.settings;

import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.widget.BaseAdapter;

import com.aldador.tilepro.R;

public class SnapSettings extends AbsSettingsFragment implements Preference.OnPreferenceChangeListener
{
	/**
	 * Snap mode values, stored as ints under PREF_SNAP; only ACTION_SCROLL and ACTION_HOMESCREEN
	 * reveal extra options.
	 */
	public static final int ACTION_NONE			= 0;
	public static final int ACTION_SCROLL		= 1;
	public static final int ACTION_HOMESCREEN	= 2;
	public static final int ACTION_DRAWER		= 3;

	public static final boolean DEFAULT_HAPTIC = true;

	public static final int DEFAULT_SNAP = 1;

	public static final boolean DEFAULT_SNAP_INFINITE_PAGES = false;

	public static final int DEFAULT_SNAP_SCROLL_SPEED = 16000;

	public static final String KEY_SNAP_SETTINGS = "snap_settings";

	public static final String PREF_HAPTIC = "user_snap_haptic";

	public static final String PREF_SNAP = "user_snap";

	public static final String PREF_SNAP_INFINITE_PAGES = "user_snap_infinite_scroll";

	public static final String PREF_SNAP_SCROLL_SPEED = "user_snap_scroll";

	private SexyListPreference		snapPreference;
	private SexyListPreference		scrollSpeedPreference;
	private PreferenceCategory		snapCategory;
	private SwitchPreference		infinitePagesPreference;
	private SwitchPreference		hapticPreference;
	/**
	 * Created with the fragment, so it posts to the thread that built it, where preference views
	 * may be changed.
	 */
	private Handler					handler				= new Handler();

	/**
	 * Adds or removes pref only when its current presence differs from the wanted one, and returns
	 * whether it changed anything; e.g. shouldAppear true and appears false adds it and returns
	 * true.
	 */
	private static boolean addOrRemovePreference(boolean shouldAppear, boolean appears, Preference pref, PreferenceGroup parent)
	{
		boolean didStuff = false;
		if (shouldAppear != appears) {
			if (shouldAppear) {
				parent.addPreference(pref);
			}
			else {
				parent.removePreference(pref);
			}
			didStuff = true;
		}
		return didStuff;
	}

	final void updatePreferenceVisibility()
	{
		boolean didStuff = false;
		final PreferenceScreen screen = this.getPreferenceScreen();

		final int snapMode = this.getIntSetting(PREF_SNAP, DEFAULT_SNAP);

		final boolean shouldDisplayScrollSpeed = (snapMode == ACTION_SCROLL);

		final boolean shouldDisplayInfinitePages = (snapMode == ACTION_HOMESCREEN);

		// Presence is read from the category itself, since the preference objects stay in fields
		// even after removal.
		final boolean appearsScrollSpeed = this.snapCategory.findPreference(PREF_SNAP_SCROLL_SPEED) != null;

		didStuff = SnapSettings.addOrRemovePreference(shouldDisplayScrollSpeed, appearsScrollSpeed, this.scrollSpeedPreference, this.snapCategory);

		final boolean appearsInfinitePages = this.snapCategory.findPreference(PREF_SNAP_INFINITE_PAGES) != null;

		// The call sits before || so it still runs when the first step already changed something.
		didStuff = SnapSettings.addOrRemovePreference(shouldDisplayInfinitePages, appearsInfinitePages, this.infinitePagesPreference, this.snapCategory) || didStuff;

		Log.d(TAG, "Setting speed visibility: " + appearsScrollSpeed + " -> " + shouldDisplayScrollSpeed);
		Log.d(TAG, "Setting pages visibility: " + appearsInfinitePages + " -> " + shouldDisplayInfinitePages);
		Log.d(TAG, "did stuff happen? " + didStuff);

		// The list is redrawn only when a preference was actually added or removed.
		if (didStuff) {
			((BaseAdapter) screen.getRootAdapter()).notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.addPreferencesFromResource(R.xml.snap_settings);

		this.snapPreference = (SexyListPreference) this.findPreference(PREF_SNAP);
		this.snapPreference.setOnPreferenceChangeListener(this);

		// List preferences hold strings, so the stored int is converted before it is shown.
		this.snapPreference.setValue(String.valueOf(this.getIntSetting(PREF_SNAP, DEFAULT_SNAP)));

		this.snapCategory = (PreferenceCategory) this.findPreference(KEY_SNAP_SETTINGS);

		this.scrollSpeedPreference = (SexyListPreference) this.findPreference(PREF_SNAP_SCROLL_SPEED);
		this.scrollSpeedPreference.setOnPreferenceChangeListener(this);
		this.scrollSpeedPreference.setValue(String.valueOf(this.getIntSetting(PREF_SNAP_SCROLL_SPEED, DEFAULT_SNAP_SCROLL_SPEED)));

		this.infinitePagesPreference = (SwitchPreference) this.findPreference(PREF_SNAP_INFINITE_PAGES);
		this.infinitePagesPreference.setOnPreferenceChangeListener(this);
		this.infinitePagesPreference.setChecked(this.getBooleanSetting(PREF_SNAP_INFINITE_PAGES, DEFAULT_SNAP_INFINITE_PAGES));

		this.hapticPreference = (SwitchPreference) this.findPreference(PREF_HAPTIC);
		this.hapticPreference.setOnPreferenceChangeListener(this);
		this.hapticPreference.setChecked(this.getBooleanSetting(PREF_HAPTIC, DEFAULT_HAPTIC));
		this.updatePreferenceVisibility();
	}

	@Override
	public boolean onPreferenceChange(Preference pref, Object value)
	{
		boolean result = true;
		if (pref == this.snapPreference) {
			// Integer.valueOf parses the string entry value; a failed save makes result false,
			// which rejects the change.
			result = this.saveIntSetting(PREF_SNAP, Integer.valueOf((String) value));
			// the new mode is only readable once saved, so refresh visibility a little later
			this.handler.postDelayed(new Runnable() {
				@Override
				public void run()
				{
					updatePreferenceVisibility();
				}
			}, 250);
		}
		else if (pref == this.scrollSpeedPreference) {
			result = this.saveIntSetting(PREF_SNAP_SCROLL_SPEED, Integer.valueOf((String) value));
		}
		else if (pref == this.infinitePagesPreference) {
			result = this.saveBooleanSetting(PREF_SNAP_INFINITE_PAGES, (Boolean) value);
			if (!result) {
				this.showSaveError();
			}
		}
		else if (pref == this.hapticPreference) {
			result = this.saveBooleanSetting(PREF_HAPTIC, (Boolean) value);
			if (!result) {
				this.showSaveError();
			}
		}
		else {
			// Any other preference is refused.
			result = false;
		}
		return result;
	}
}
