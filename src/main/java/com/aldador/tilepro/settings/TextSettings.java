package com.aldador.tilepro.settings;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.widget.Toast;

import com.aldador.tilepro.R;

public class TextSettings extends AbsSettingsFragment implements Preference.OnPreferenceChangeListener
{
	public static final boolean DEFAULT_ALL_CAPS = false;

	public static final boolean DEFAULT_AUTO_SCALE_FONT = false;

	public static final String DEFAULT_FONT = "0";

	public static final String PREF_ALL_CAPS = "tile_all_caps";

	public static final String PREF_AUTO_SCALE_FONT = "user_scale_font";

	public static final String PREF_FONT = "tile_font";

	private CheckBoxPreference allCapsPreference;
	/**
	 * Package-private so the font loader task can fill them in when it finishes.
	 */
	String[] fontValues;
	String[] fontEntries;

	/**
	 * Package-private for the font loader task, which fills in its entries and value.
	 */
	SexyListPreference fontPreference;
	private SwitchPreference scaleFontPreference;
	private TextSettings$FontLoaderTask fontLoaderTask;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.addPreferencesFromResource(R.xml.text_settings);

		this.allCapsPreference = (CheckBoxPreference) this.findPreference(PREF_ALL_CAPS);
		this.allCapsPreference.setChecked(this.getBooleanSetting(TextSettings.PREF_ALL_CAPS, TextSettings.DEFAULT_ALL_CAPS));
		this.allCapsPreference.setOnPreferenceChangeListener(this);

		this.scaleFontPreference = (SwitchPreference) this.findPreference(PREF_AUTO_SCALE_FONT);
		this.scaleFontPreference.setChecked(this.getBooleanSetting(PREF_AUTO_SCALE_FONT, DEFAULT_AUTO_SCALE_FONT));
		this.scaleFontPreference.setOnPreferenceChangeListener(this);
		this.fontPreference = (SexyListPreference) this.findPreference(PREF_FONT);
		this.fontPreference.setOnPreferenceChangeListener(this);

		// load fonts

		this.fontLoaderTask = new TextSettings$FontLoaderTask(this);
		this.fontLoaderTask.execute();
	}

	/**
	 * A font list still loading is dropped with its dialog, so it never touches a gone screen.
	 */
	@Override
	public void onDestroy()
	{
		this.fontLoaderTask.cancel(false);
		this.fontLoaderTask.progressDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		boolean result = true;
		if (preference == this.allCapsPreference) {
			result = this.saveBooleanSetting(PREF_ALL_CAPS, (Boolean) newValue);
			if (!result) {
				Toast.makeText(this.getActivity(), "Could not save setting", Toast.LENGTH_SHORT).show();
			}
		}
		else if (preference == this.scaleFontPreference) {
			result = this.saveBooleanSetting(PREF_AUTO_SCALE_FONT, (Boolean) newValue);
			if (!result) {
				Toast.makeText(this.getActivity(), "Could not save setting", Toast.LENGTH_SHORT).show();
			}
		}
		else if (preference == this.fontPreference) {
			// Font values are strings: either DEFAULT_FONT or a full typeface name from the
			// loader.
			result = this.saveStringSetting(PREF_FONT, (String) newValue, true);
			if (!result) {
				Toast.makeText(this.getActivity(), "Could not save setting", Toast.LENGTH_SHORT).show();
			}
		}
		else {
			// Any other preference's change is refused.
			result = false;
		}
		return result;
	}
}
