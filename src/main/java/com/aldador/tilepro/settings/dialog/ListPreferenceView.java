/*
 * List preference that keeps labels (entries) and their stored values (entryValues) as parallel
 * arrays, read from XML attributes or set later, plus the current value string. getEntry maps the
 * value back to its label, onClick opens a ListPreferenceDialog, and onSelect stores the picked
 * value and notifies the change listener.
 */
package com.aldador.tilepro.settings.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.aldador.tilepro.R;

public class ListPreferenceView extends PreferenceView implements ChoiceListener {
	private CharSequence[] entries;
	private CharSequence[] entryValues;
	private String value;
	
	public ListPreferenceView(Context context, AttributeSet attrs){
		this(context,attrs,0);
	}
	
	public ListPreferenceView(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		
		TypedArray ta=context.obtainStyledAttributes(attrs, R.styleable.ListPreferenceView);
		
		// The TypedArray must be recycled after reading.
		entries=ta.getTextArray(R.styleable.ListPreferenceView_android_entries);
		entryValues=ta.getTextArray(R.styleable.ListPreferenceView_android_entryValues);
		
		ta.recycle();
	}

	public final CharSequence[] getEntries() {
		return entries;
	}

	public final CharSequence[] getEntryValues() {
		return entryValues;
	}
	
	public final CharSequence getEntry() {
		CharSequence entry=null;
		int index=-1;
		
		// Scans from the end, so a value listed twice resolves to its later index; a null value or
		// missing values give a null entry.
		if(value!=null && entryValues!=null){
			for(int n=entryValues.length-1;n>=0;--n){
				if(entryValues[n].equals(value)){
					index=n;
					break;
				}
			}
		}
		
		// The index found among the values is reused into entries, so both arrays must line up.
		if(index>=0 && entries!=null){
			entry=entries[index];
		}
		
		return entry;
	}

	@Override
	public void onClick(View holder) {
		super.onClick(holder);
		
		final String[] labels=new String[entries.length];
		ListPreferenceDialog dialog=new ListPreferenceDialog(getContext(),null,entries,labels,null,null);
		
		dialog.setChoiceListener(this);
		dialog.show();
	}
	
	@Override
	public void onSelect(int position, CharSequence label, CharSequence other) {
		// The value is stored before the listener runs, and the listener's result does not undo
		// it.
		value=entryValues[position].toString();
		
		if(this.changeListener!=null){
			this.changeListener.onPreferenceChange(this, value);
		}
	}
	
	public void setEntries(int entriesId){
		Context context=getContext();
		setEntries(context.getResources().getTextArray(entriesId));
	}

	public void setEntries(CharSequence[] entries) {
		this.entries=entries;
	}

	/**
	 * Row 0 holds the labels and row 1 the values.
	 */
	public void setEntriesAndValues(CharSequence[][] entries){
		setEntries(entries[0]);
		setEntryValues(entries[1]);
	}
	
	public void setEntryValues(int entryValuesId){
		Context context=getContext();
		setEntryValues(context.getResources().getTextArray(entryValuesId));
	}
	
	public void setEntryValues(CharSequence[] entryValues) {
		this.entryValues=entryValues;
	}

	public void setValue(String value) {
		this.value=value;
	}
	
	/**
	 * Sets an index of the array provided by {@link #setEntryValues(CharSequence[])}
	 */
	public void setValueIndex(int index){
		// Without entry values this does nothing; otherwise the index must be in range.
		if(entryValues!=null){
			setValue( entryValues[index].toString() );
		}
	}
}
