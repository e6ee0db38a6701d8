/*
 * Base for the wizard pages. Each subclass names its layout, and the shared helpers reach the host
 * WizardActivity for the preferences and for moving to the next page, so pages work only while
 * attached to that activity.
 */
package com.aldador.tilepro.wizard;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Common base for OOBE wizard pages.
 */
public abstract class WizardPageFragment extends Fragment {
    protected final void goToNextPage() {
        ((WizardActivity)getActivity()).showNextPage();
    }

    protected final SharedPreferences getPrefs() {
        return ((WizardActivity)getActivity()).getWizardPreferences();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here, because the pager adds the page view itself.
        return (ViewGroup) inflater.inflate(getLayoutResId(), container, false);
    }
    
    public abstract int getLayoutResId();
}
