/*
 * Settings screen for the toolbar. onCreate inflates the preference XML, looks up each preference,
 * seeds it from stored settings and registers this fragment as its change or color listener. User
 * edits come back through onPreferenceChange and onColorChanged, which save the value through the
 * base class helpers and report success so the widget keeps or drops the change. The date/time
 * category is added to or removed from the screen to follow the visibility mode. The font list is
 * built off the UI thread by FontLoaderTask, whose results fill the font preference later, and
 * onDestroy cancels that task.
 */
package com.aldador.tilepro.settings;

import compat.ApiLevel;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.aldador.tilepro.R;
import com.aldador.tilepro.colorpicker.ColorPickerListener;
import com.aldador.tilepro.colorpicker.ColorPickerPreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ToolbarSettings extends AbsSettingsFragment
							 implements Preference.OnPreferenceChangeListener,ColorPickerListener {	
	/**
	 * Setting keys; each is also the key of the matching preference in toolbar_preferences, since
	 * onCreate finds the widgets by these same strings.
	 */
	public static final String PREF_SHOW="user_toolbar_show";
	public static final String PREF_MODE="user_toolbar_visibility";	
	public static final String PREF_AM_PM_STYLE="clock_am_pm";
	public static final String PREF_LAUNCHBAR_SCROLL="user_launchbar_scroll";	
	public static final String PREF_FOREGROUND_COLOR="toolbar_text_color";
	public static final String PREF_BACKGROUND_COLOR="toolbar_background_color";	
	public static final String PREF_TAB_COLOR="toolbar_tab_color";
	public static final String PREF_DRAWER_COLOR="toolbar_drawer_color";
	public static final String PREF_DRAWER_ICON_STYLE="drawer_icon_style";
	public static final String PREF_TOOLBAR_FONT="toolbar_font";
	public static final String PREF_ALL_CAPS="toolbar_font_caps";
	public static final String PREF_DATE_TWO_LINES="date_two_lines";
	
	/**
	 * Values of the PREF_MODE list; only MODE_SHOW_DATE puts the date/time category on screen.
	 */
	public static final int MODE_SHOW_DATE=1;
	public static final int MODE_SHOW_TAB=2;
	
	public static final boolean DEFAULT_SHOW=false; 
	public static final int DEFAULT_MODE=MODE_SHOW_DATE;
	public static final int DEFAULT_AM_PM_STYLE=1;
	public static final int DEFAULT_LAUNCHBAR_SCROLL=0;
	/**
	 * Colors are ARGB ints: 0x66000000 is black with alpha 0x66, and 0x99FFFFFF is white with
	 * alpha 0x99.
	 */
	public static final int DEFAULT_FOREGROUND_COLOR=0xFFFFFFFF;
	public static final int DEFAULT_BACKGROUND_COLOR=0x66000000;
	public static final int DEFAULT_TAB_COLOR=0x99FFFFFF;
	public static final int DEFAULT_DRAWER_COLOR=0xFFFFFFFF;
	public static final int DEFAULT_DRAWER_ICON_STYLE=0;
	/**
	 * "0" is the value FontLoaderTask puts in slot 0 for the default-font entry.
	 */
	public static final String DEFAULT_TOOLBAR_FONT="0";
	public static final boolean DEFAULT_ALL_CAPS=true;
	public static final boolean DEFAULT_DATE_TWO_LINES=false;
	
	public static final String KEY_DATE_TIME_CATEGORY="date_time_category";
		
	private ColorPickerPreference textColorPreference;
	private ColorPickerPreference backgroundColorPreference;
	private ColorPickerPreference tabColorPreference;
	private ColorPickerPreference drawerColorPreference;
	private SexyListPreference visibilityPreference;
	private SexyListPreference amPmPreference;
	private SexyListPreference launchbarScrollPreference;
	private SexyListPreference drawerIconStylePreference;
	SexyListPreference fontPreference;
	private SwitchPreference allCapsPreference;
	private CheckBoxPreference showPreference;
	private CheckBoxPreference twoLinesPreference;
	/**
	 * Kept after lookup so the category can be put back once setDateTimeWidgetVisibility has
	 * removed it from the screen.
	 */
	private PreferenceCategory dateTimeCategory;
	
	/**
	 * Parallel arrays filled by FontLoaderTask.onPostExecute; both stay null until the font list
	 * has loaded.
	 */
	String[] fontEntries;
	String[] fontValues;
	private FontLoaderTask fontLoaderTask;
	
	private void setDateTimeWidgetVisibility(boolean show){
		// Current state is read from the screen itself: the category counts as shown exactly when
		// findPreference can still reach it.
		boolean isShown=(getPreferenceScreen().findPreference(KEY_DATE_TIME_CATEGORY)!=null);
		Log.d(TAG,"setDateTimeWidgetVisibility isShown="+isShown+" show="+show);
		
		// Adding or removing only on a change keeps the category from being added twice or removed
		// when it is absent.
		if(isShown!=show){
			if(show){
				getPreferenceScreen().addPreference(dateTimeCategory);
				
			}else{
				getPreferenceScreen().removePreference(dateTimeCategory);				
			}
		}
		
		// The root adapter is told to refresh in every case so the list redraws with the current
		// set of rows.
		BaseAdapter adapter=(BaseAdapter)getPreferenceScreen().getRootAdapter();
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public boolean onColorChanged(ColorPickerPreference preference, int color) {
		// Maps the picker to its setting key; any preference not matched above, in practice the
		// tab color picker, saves under PREF_TAB_COLOR.
		String key = null;
		
		if(preference==textColorPreference){
			key = PREF_FOREGROUND_COLOR;
		}else if(preference==backgroundColorPreference){
			key=PREF_BACKGROUND_COLOR;
		}else if(preference==drawerColorPreference){
			key=PREF_DRAWER_COLOR;
		}else{
			key=PREF_TAB_COLOR;
		}
		
		// The returned flag reports whether the save worked; a failure also shows a toast.
		final boolean success = saveIntSettingAndRefresh(key,color,true);
		
		if(!success){
			Toast.makeText(getActivity(), "Could not save setting", Toast.LENGTH_SHORT).show();
		}
		
		return success;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Preferences must be inflated first, because every findPreference call below depends on
		// it, and each cast assumes the XML declares that widget type.
		addPreferencesFromResource(R.xml.toolbar_preferences);
		
		showPreference=(CheckBoxPreference)findPreference(PREF_SHOW);
		showPreference.setChecked(getBooleanSetting(PREF_SHOW,DEFAULT_SHOW));
		showPreference.setOnPreferenceChangeListener(this);
		
		dateTimeCategory=(PreferenceCategory)findPreference(KEY_DATE_TIME_CATEGORY);
		
		twoLinesPreference=(CheckBoxPreference)findPreference(PREF_DATE_TWO_LINES);
		twoLinesPreference.setOnPreferenceChangeListener(this);
		twoLinesPreference.setChecked(getBooleanSetting(PREF_DATE_TWO_LINES,DEFAULT_DATE_TWO_LINES));
		
		// Below Jelly Bean the two-line date option stays visible but cannot be changed.
		if(!ApiLevel.isAtLeast(Build.VERSION_CODES.JELLY_BEAN)){
			twoLinesPreference.setEnabled(false);
		}
		
		amPmPreference=(SexyListPreference)findPreference(PREF_AM_PM_STYLE);
		amPmPreference.setOnPreferenceChangeListener(this);
		// List preferences hold strings, so stored ints are turned into text here and parsed back
		// with Integer.valueOf in onPreferenceChange.
		amPmPreference.setValue(String.valueOf(getIntSetting(PREF_AM_PM_STYLE, DEFAULT_AM_PM_STYLE)));
		
		visibilityPreference=(SexyListPreference)findPreference(PREF_MODE);
		visibilityPreference.setOnPreferenceChangeListener(this);
		visibilityPreference.setValue(String.valueOf(getIntSetting(PREF_MODE, DEFAULT_MODE)));
		
		launchbarScrollPreference=(SexyListPreference)findPreference(PREF_LAUNCHBAR_SCROLL);
		launchbarScrollPreference.setOnPreferenceChangeListener(this);
		launchbarScrollPreference.setValue(String.valueOf(getIntSetting(PREF_LAUNCHBAR_SCROLL, DEFAULT_LAUNCHBAR_SCROLL)));
		
		textColorPreference=(ColorPickerPreference)findPreference(PREF_FOREGROUND_COLOR);
		textColorPreference.setOnColorChangedListener(this);
		textColorPreference.setCurrentColor(getIntSetting(PREF_FOREGROUND_COLOR,DEFAULT_FOREGROUND_COLOR));
		
		tabColorPreference=(ColorPickerPreference)findPreference(PREF_TAB_COLOR);
		tabColorPreference.setOnColorChangedListener(this);
		tabColorPreference.setCurrentColor(getIntSetting(PREF_TAB_COLOR,DEFAULT_TAB_COLOR));
		
		drawerColorPreference=(ColorPickerPreference)findPreference(PREF_DRAWER_COLOR);
		drawerColorPreference.setOnColorChangedListener(this);
		drawerColorPreference.setCurrentColor(getIntSetting(PREF_DRAWER_COLOR, DEFAULT_DRAWER_COLOR));
		
		backgroundColorPreference=(ColorPickerPreference)findPreference(PREF_BACKGROUND_COLOR);
		backgroundColorPreference.setOnColorChangedListener(this);
		backgroundColorPreference.setCurrentColor(getIntSetting(PREF_BACKGROUND_COLOR, DEFAULT_BACKGROUND_COLOR));
		
		drawerIconStylePreference=(SexyListPreference)findPreference(PREF_DRAWER_ICON_STYLE);
		drawerIconStylePreference.setOnPreferenceChangeListener(this);
		drawerIconStylePreference.setValue(String.valueOf(getIntSetting(PREF_DRAWER_ICON_STYLE, DEFAULT_DRAWER_ICON_STYLE)));
	
		// The font list gets no entries or value here; FontLoaderTask.onPostExecute supplies both
		// once fonts are enumerated.
		fontPreference=(SexyListPreference)findPreference(PREF_TOOLBAR_FONT);
		fontPreference.setOnPreferenceChangeListener(this);
		
		allCapsPreference=(SwitchPreference)findPreference(PREF_ALL_CAPS);
		allCapsPreference.setOnPreferenceChangeListener(this);
		allCapsPreference.setChecked(getBooleanSetting(PREF_ALL_CAPS, DEFAULT_ALL_CAPS));
		
		// Runs after visibilityPreference has its stored value: a stored mode of 2 (MODE_SHOW_TAB)
		// gives false and removes the date/time category, while mode 1 keeps it.
		setDateTimeWidgetVisibility(Integer.valueOf(visibilityPreference.getValue())==MODE_SHOW_DATE);
		
		// Started last, after fontPreference is assigned, because onPostExecute writes into it.
		fontLoaderTask=new FontLoaderTask();
		fontLoaderTask.execute(new Void[]{});
	}

	/**
	 * A font list still loading is dropped with its dialog, so it never touches a gone screen.
	 */
	@Override
	public void onDestroy(){
		fontLoaderTask.cancel(false);
		fontLoaderTask.progressDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Stays false for a preference not matched below or when the save fails, and Android then
		// keeps the old value on the widget.
		boolean success = false;
		
		if(preference==showPreference){
			final boolean show=(Boolean)newValue;
			if(saveBooleanSetting(PREF_SHOW,show)){
				success=true;
			}else{
				Toast.makeText(getActivity(), "Could not save setting", Toast.LENGTH_SHORT).show();
			}			
		}else if(preference==visibilityPreference){
			// The category is toggled only after the mode was saved, so the screen and the stored
			// mode agree.
			final int mode=Integer.valueOf( (String)newValue );
			if( saveIntSettingAndRefresh(PREF_MODE,mode,true) ){
				setDateTimeWidgetVisibility(mode==MODE_SHOW_DATE);
				success=true;	
			}else{
				Toast.makeText(getActivity(), "Could not save setting", Toast.LENGTH_SHORT).show();
			}			
		}else if(preference==launchbarScrollPreference){
			final int scroll=Integer.valueOf( (String) newValue );
			if( saveIntSettingAndRefresh(PREF_LAUNCHBAR_SCROLL,scroll,true) ){
				success=true;
			}else{
				Toast.makeText(getActivity(), "Could not save setting", Toast.LENGTH_SHORT).show();
			}
		}else if(preference==drawerIconStylePreference){
			final int style=Integer.valueOf( (String) newValue );
			if( saveIntSettingAndRefresh(PREF_DRAWER_ICON_STYLE,style,true) ){
				success=true;
			}else{
				Toast.makeText(getActivity(), "Could not save setting", Toast.LENGTH_SHORT).show();
			}
		}else if(preference==fontPreference){
			// Font values are kept as strings: either "0" for the default or a value from
			// FontUtil.enumerateFonts.
			final String font=(String)newValue;
			if( saveStringSetting(PREF_TOOLBAR_FONT,font,true) ){
				success=true;
			}else{
				Toast.makeText(getActivity(), "Could not save setting", Toast.LENGTH_SHORT).show();
			}
		}else if(preference==allCapsPreference){
			final boolean enabled=(Boolean)newValue;
			if( saveBooleanSetting(PREF_ALL_CAPS,enabled) ){
				success=true;
			}else{
				Toast.makeText(getActivity(), "Could not save setting", Toast.LENGTH_SHORT).show();
			}
		}else if(preference==twoLinesPreference){
			final boolean enabled=(Boolean)newValue;
			if( saveBooleanSetting(PREF_DATE_TWO_LINES,enabled) ){
				success=true;
			}else{
				Toast.makeText(getActivity(), "Could not save setting", Toast.LENGTH_SHORT).show();
			}
		}else if(preference==amPmPreference){
			final int style=Integer.valueOf( (String) newValue );
			if( saveIntSettingAndRefresh(PREF_AM_PM_STYLE,style,true) ){
				success=true;
			}else{
				Toast.makeText(getActivity(), "Could not save setting", Toast.LENGTH_SHORT).show();
			}
		}
		
		return success;
	}
	
	/**
	 * Runs onPreExecute and onPostExecute on the UI thread and doInBackground on a worker thread,
	 * passing {values, entries} between them as an Object array.
	 */
	private class FontLoaderTask extends AsyncTask<Void,Void,Object[]>{
		private ProgressDialog progressDialog;
		/**
		 * Read from resources in onPreExecute, which AsyncTask runs before doInBackground, so it
		 * is already set when the worker reads it.
		 */
		private String defaultFontLabel=null;
		
		@Override
		protected Object[] doInBackground(Void... params) {
			// Both arrays get one extra slot, index 0, for the default font.
			HashMap<String,String> fonts=FontUtil.enumerateFonts();
			final int fontCount=fonts.size();
			
			String[] entries=new String[fontCount+1];
			String[] values=new String[fontCount+1];
			
			final ArrayList<String> names=new ArrayList<String>( fonts.keySet() );
			// Entries are sorted by display name and each value is that name's map value; for two
			// fonts named B and A, entries become [default label, A, B] with values ["0", value of
			// A, value of B].
			Collections.sort(names);
			
			int f=0;
			
			values[f]="0";
			entries[f]=defaultFontLabel;
			++f;
			
			String font;
			for(String name:names){
				font=fonts.get(name);
				entries[f]=name;
				values[f]=font;
				++f;
			}
				
			// Values come first; onPostExecute reads index 0 as values and index 1 as entries.
			return new Object[]{values,entries};
		}
		
		@Override
		protected void onPostExecute(Object[] result){
			fontValues=(String[])result[0];
			fontEntries=(String[])result[1];
			
			fontPreference.setEntries(fontEntries);
			fontPreference.setEntryValues(fontValues);
			// The stored font is selected only now, once the entry values it has to match exist.
			fontPreference.setValue(getStringSetting(PREF_TOOLBAR_FONT,DEFAULT_TOOLBAR_FONT));
			
			progressDialog.dismiss();
		}
		
		@Override
		protected void onPreExecute(){
			// The dialog is created here and dismissed in onPostExecute (or in onDestroy), so it
			// stays up for the whole load.
			progressDialog=new ProgressDialog( getActivity() );
			progressDialog.setIndeterminate(true);
			
			Resources res=getActivity().getResources();
			
			String message=res.getString(R.string.global_settings_text_loading_font_list);
			defaultFontLabel=res.getString(R.string.global_settings_text_font_default);
			
			progressDialog.setMessage(message);
			progressDialog.show();
		}
	}
}
