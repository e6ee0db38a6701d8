/*
 * Offers orientation choices through a LargeRadioGroup, stores the chosen one as user_orientation
 * in the wizard preferences, then advances the pager. A choice stored earlier is shown checked
 * when the page is rebuilt. The first item's summary names the device's current orientation from
 * TileLayoutConfig.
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
import com.aldador.tilepro.settings.dialog.PreferenceView;

/**
 * "Orientation" page for OOBE wizard flow.
 */
public final class OrientationFragment extends WizardPageFragment implements OnSelectListener {
    private LargeRadioGroup orientationGroup;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        
        orientationGroup = (LargeRadioGroup) root.findViewById(R.id.orientation_options);
        orientationGroup.setOnSelectListener(this);

        SharedPreferences prefs = getPrefs();
        // Restores only a stored value, so the fallback 2 is never used; setValue does not call
        // onSelect, so this does not skip ahead.
        if (prefs.contains("user_orientation")) {
            orientationGroup.setValue(String.valueOf(
                    prefs.getInt("user_orientation", 2)));
        }
        
        ((PreferenceView) orientationGroup.getChildAt(0)).setSummary(TileLayoutConfig.landscape ?
                R.string.orientation_current_landscape : R.string.orientation_current_portrait);

        return root;
    }
    
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    
    @Override
    public final void onSelect(CharSequence value) {
        int orientation = Integer.valueOf(value.toString());
        // 3 follows the device's current display orientation
        if (orientation == 3) {
            // The follow-current choice is saved as a fixed value, 1 when TileLayoutConfig reports
            // landscape and otherwise 0, so 3 itself is never stored.
            orientation = TileLayoutConfig.landscape
                    ? 1 : 0;
        }
        getPrefs().edit().putInt("user_orientation", orientation).commit();
        goToNextPage();
    }

    @Override
    public final int getLayoutResId() {
        return R.xml.wizard_orientation_page;
    }
}
