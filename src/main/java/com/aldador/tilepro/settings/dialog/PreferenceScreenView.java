/*
 * Vertical container of preference views in which each preference view is paired with the child
 * just before it, so showing, hiding and removing act on both together. Lookup by key depends on
 * each preference view having its key's String hash code as view id.
 */
package com.aldador.tilepro.settings.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class PreferenceScreenView extends LinearLayout {
	public PreferenceScreenView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public PreferenceScreenView(Context context, AttributeSet attrs,int style) {
		super(context, attrs, style);
	}
	
	// Applies the visibility to the preference view and to the child just before it
	private void setViewVisibility(PreferenceView preferenceView, int visibility){
		final int count=getChildCount();
		View child=null;
		
		// Only the first match is changed; a view not in this layout leaves everything as is, and
		// one at index 0 has no predecessor to change.
		for(int n=0;n<count;++n){
			child=getChildAt(n);
			if(child==preferenceView){
				
				if(n>0){
					child=getChildAt(n-1);
					child.setVisibility(visibility);
				}
				
				preferenceView.setVisibility(visibility);
				break;
			}
		}
	}
	
	public final PreferenceView findPreferenceView(String key){
		int hashCode=key.hashCode();
		return (PreferenceView)findViewById(hashCode);
	}
	
	public final void showPreference(PreferenceView preferenceView){
		setViewVisibility(preferenceView, View.VISIBLE);
	}
	
	public final void hidePreference(PreferenceView preferenceView){
		setViewVisibility(preferenceView, View.GONE);
	}
	
	// Removes the preference view together with the child just before it
	public final void removePreferenceView(PreferenceView preferenceView){
		final int count=getChildCount();
		View child=null;
		
		for(int n=0;n<count;++n){
			child=getChildAt(n);
			if(child==preferenceView){
				
				if(n>0){
					// Removing the predecessor first is harmless, since preferenceView is then
					// removed by reference, not by index.
					removeView(getChildAt(n-1));					
				}				
				removeView(preferenceView);
				break;
			}
		}
	}
}
