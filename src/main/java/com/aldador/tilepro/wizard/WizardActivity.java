/*
 * Hosts the wizard pages in a StubbornViewPager and owns the preferences every page reads and
 * writes through WizardPageFragment. Pages move forward only through showNextPage. The current
 * page index is saved under user_slide and restored after recreation.
 */
package com.aldador.tilepro.wizard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.aldador.tilepro.LauncherApplication;
import com.aldador.tilepro.R;

/**
 * Activity for the homescreen setup wizard.
 */
public class WizardActivity extends FragmentActivity {
    private WizardPagerAdapter adapter;
    private StubbornViewPager pager;
    private SharedPreferences preferences;
    
    /**
     * Null until onCreate has run, so pages should call it only while attached.
     */
    public final SharedPreferences getWizardPreferences() {
        return preferences;
    }
    
    public final void showNextPage() {
        // The step is relative to the current item: one page forward, with a smooth scroll.
        int page = pager.getCurrentItem();
        if (page <= 3) {
            pager.setCurrentItem(page+1, true);
        }
    }
    
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wizard_activity);
        
        preferences = getSharedPreferences(LauncherApplication.getSharedPreferencesName(), Context.MODE_PRIVATE);
        pager = (StubbornViewPager) findViewById(R.id.pager);
        
        adapter = new WizardPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        
        if (savedInstanceState != null) {
            // -1 marks a missing entry; a restored page is shown without animation.
            int page = savedInstanceState.getInt("user_slide", -1);
            if (page >= 0) {
                pager.setCurrentItem(page, false);
            }
        }
        
        // Set on every creation, including recreation after a configuration change.
        LauncherApplication.wizardStarted = true;
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("user_slide", pager.getCurrentItem());
    }
}
