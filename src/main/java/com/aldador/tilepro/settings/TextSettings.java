/*
 * Text settings screen with all-caps and font scaling toggles plus a font list filled in the
 * background. onCreate loads stored values into the toggles, registers this class as listener and
 * then starts FontLoaderTask. That task shows a progress dialog, enumerates fonts off the main
 * thread and fills the font list, selecting the stored font. Each change is saved through the base
 * fragment, with a toast when saving fails. onDestroy cancels the task and dismisses its dialog.
 */
package com.aldador.tilepro.settings;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.widget.Toast;

import com.aldador.tilepro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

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
	 * Parallel arrays written by FontLoaderTask: fontValues[i] is the value stored for the label
	 * fontEntries[i].
	 */
	String[] fontValues;
	String[] fontEntries;

	SexyListPreference fontPreference;
	private SwitchPreference scaleFontPreference;
	private FontLoaderTask fontLoaderTask;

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
		// Entries and the stored value are set later by FontLoaderTask, once fonts are enumerated.
		this.fontPreference.setOnPreferenceChangeListener(this);

		// load fonts

		this.fontLoaderTask = new FontLoaderTask(this);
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
			result = this.saveStringSetting(PREF_FONT, (String) newValue, true);
			if (!result) {
				Toast.makeText(this.getActivity(), "Could not save setting", Toast.LENGTH_SHORT).show();
			}
		}
		else {
			// Any other preference is refused, so its value is not kept.
			result = false;
		}
		return result;
	}

	static class FontLoaderTask extends AsyncTask<Void, Void, Object>
	{
		/**
		 * Read on the UI thread in onPreExecute, before doInBackground uses it for the first
		 * entry.
		 */
		private String			defaultFontName	= null;
		private TextSettings	settings;
		/**
		 * Package-private so the screen can dismiss it when it is destroyed during the load.
		 */
		ProgressDialog			progressDialog;

		FontLoaderTask(TextSettings settings)
		{
			super();
			this.settings = settings;
		}

		@Override
		protected Object doInBackground(Void... params)
		{
			// Maps display names to full typeface names; both arrays get one extra slot for the
			// default font at index 0.
			final HashMap<String, String> fontApi = FontUtil.enumerateFonts();
			final String[] entryValues = new String[fontApi.size() + 1];
			final String[] entries = new String[fontApi.size() + 1];
			final ArrayList<String> fonts = new ArrayList<String>(fontApi.keySet());
			// Sorted by display name, so e.g. keys B and A yield entries [default, A, B] with
			// values [DEFAULT_FONT, typeface of A, typeface of B].
			Collections.sort(fonts);
			entryValues[0] = TextSettings.DEFAULT_FONT;
			entries[0] = this.defaultFontName;
			int index = 1;
			for (String font : fonts) {
				final String fullTypefaceName = fontApi.get(font);
				entries[index] = font;
				entryValues[index] = fullTypefaceName;
				index += 1;
			}
			// Both arrays go back in one Object array, unpacked by index in onPostExecute.
			return new Object[] { entryValues, entries };
		}

		@Override
		protected void onPostExecute(Object result)
		{
			final Object[] results = (Object[]) result;
			this.settings.fontValues = (String[]) results[0];
			this.settings.fontEntries = (String[]) results[1];
			this.settings.fontPreference.setEntries(this.settings.fontEntries);
			this.settings.fontPreference.setEntryValues(this.settings.fontValues);
			// Set after the new lists so the stored font is selected among them.
			this.settings.fontPreference.setValue(this.settings.getStringSetting(TextSettings.PREF_FONT, TextSettings.DEFAULT_FONT));
			this.progressDialog.dismiss();
		}

		@Override
		protected void onPreExecute()
		{
			this.progressDialog = new ProgressDialog(this.settings.getActivity());
			// Indeterminate because the number of fonts is not known until enumeration ends.
			this.progressDialog.setIndeterminate(true);
			final Resources resources = this.settings.getActivity().getResources();
			final String loadingMessage = resources.getString(R.string.etf_loading);
			this.defaultFontName = resources.getString(R.string.etf_default_font);
			this.progressDialog.setMessage(loadingMessage);
			this.progressDialog.show();
		}
	}
}
