package com.aldador.tilepro.settings;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import com.aldador.tilepro.R;

class TextSettings$FontLoaderTask extends AsyncTask<Void, Void, Object>
{
	private String			defaultFontName	= null;
	private TextSettings	settings;
	/**
	 * Package-private so the screen can dismiss it when it is destroyed during the load.
	 */
	ProgressDialog			progressDialog;

	TextSettings$FontLoaderTask(TextSettings settings)
	{
		super();
		this.settings = settings;
	}

	@Override
	protected Object doInBackground(Void... params)
	{
		final HashMap<String, String> fontApi = FontUtil.enumerateFonts();
		// One extra slot for the default entry at index 0. For example, 3 fonts give arrays of
		// length 4, with fonts at 1..3.
		final String[] entryValues = new String[fontApi.size() + 1];
		final String[] entries = new String[fontApi.size() + 1];
		final ArrayList<String> fonts = new ArrayList<String>(fontApi.keySet());
		// Entries are sorted by display name, and each value is the matching full typeface name.
		Collections.sort(fonts);
		entryValues[0] = TextSettings.DEFAULT_FONT;
		// Set in onPreExecute, which runs on the UI thread before this method starts.
		entries[0] = this.defaultFontName;
		int index = 1;
		for (String font : fonts) {
			final String fullTypefaceName = fontApi.get(font);
			entries[index] = font;
			entryValues[index] = fullTypefaceName;
			index += 1;
		}
		return new Object[] { entryValues, entries };
	}

	@Override
	protected void onPostExecute(Object result)
	{
		final Object[] results = (Object[]) result;
		this.settings.fontValues = (String[]) results[0];
		this.settings.fontEntries = (String[]) results[1];
		// Entries and values are set before setValue so the stored value can be matched to an
		// entry.
		this.settings.fontPreference.setEntries(this.settings.fontEntries);
		this.settings.fontPreference.setEntryValues(this.settings.fontValues);
		this.settings.fontPreference.setValue(this.settings.getStringSetting(TextSettings.PREF_FONT, TextSettings.DEFAULT_FONT));
		this.progressDialog.dismiss();
	}

	@Override
	protected void onPreExecute()
	{
		// Needs the fragment attached to an activity when the task starts.
		this.progressDialog = new ProgressDialog(this.settings.getActivity());
		this.progressDialog.setIndeterminate(true);
		final Resources resources = this.settings.getActivity().getResources();
		final String loadingMessage = resources.getString(R.string.etf_loading);
		this.defaultFontName = resources.getString(R.string.etf_default_font);
		this.progressDialog.setMessage(loadingMessage);
		this.progressDialog.show();
	}
}
