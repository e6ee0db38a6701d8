/*
 * Asks for the scroll direction through a LargeRadioGroup, commits the chosen value as
 * user_scroll_direction, calls TileLayoutConfig.loadSettings and then advances the pager. The grid
 * size page later reads this same key to word its message.
 */
package com.aldador.tilepro.wizard;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldador.tilepro.R;
import com.aldador.tilepro.TileLayoutConfig;

/**
 * "Scroll direction" page for OOBE wizard.
 */
public final class ScrollDirectionFragment extends WizardPageFragment implements OnSelectListener {
    private LargeRadioGroup scrollGroup;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        
        scrollGroup = (LargeRadioGroup) root.findViewById(R.id.scroll_direction_options);
        scrollGroup.setOnSelectListener(this);

        SharedPreferences prefs = getPrefs();
        // Only a stored direction is restored; setValue checks the item without calling onSelect,
        // so rebuilding the page does not advance the pager.
        if (prefs.contains("user_scroll_direction")) {
            scrollGroup.setValue(String.valueOf(
                    prefs.getInt("user_scroll_direction", 1)));
        }

        return root;
    }
    
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    
    @Override
    public final void onSelect(CharSequence value) {
        int direction = Integer.valueOf(value.toString());
        getPrefs().edit().putInt("user_scroll_direction", direction).commit();
        // Runs after the commit, so loadSettings sees the new direction in the preferences.
        TileLayoutConfig.loadSettings(getActivity(), false);
        goToNextPage();
    }

    @Override
    public final int getLayoutResId() {
        return R.xml.wizard_scroll_direction_page;
    }
}
