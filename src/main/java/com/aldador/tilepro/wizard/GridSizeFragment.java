/*
 * Lets the user pick the tile grid's row and column counts with two number pickers, each seeded
 * from TileLayoutConfig's current value and limits. Every change is committed straight to the
 * wizard preferences as user_rows or user_columns, so there is no separate confirm step. The
 * header skip link only advances the pager. The intro text names the scroll direction read from
 * the same preferences, so it reflects the choice committed on the scroll direction page.
 */
package com.aldador.tilepro.wizard;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.aldador.tilepro.R;
import com.aldador.tilepro.TileLayoutConfig;

/**
 * "Grid Size" page for OOBE wizard.
 */
public final class GridSizeFragment extends WizardPageFragment
implements View.OnClickListener, NumberPicker.OnValueChangeListener {
    private NumberPicker rowsPicker;
    
    /**
     * Finds the label and picker inside the given container rather than the whole page, so both
     * picker containers can share the same child ids.
     */
    private NumberPicker setupPicker(View root, int labelId, int value, int minVal, int maxVal) {
        TextView label = (TextView) root.findViewById(android.R.id.message);
        label.setText(labelId);

        NumberPicker picker = (NumberPicker) root.findViewById(R.id.picker);
        picker.setMinValue(minVal);
        picker.setMaxValue(maxVal);
        picker.setValue(value);
        picker.setOnValueChangedListener(this);

        return picker;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        Resources res = getActivity().getResources();
        
        // Scroll direction 0 is horizontal, as in TileLayoutConfig; an unset one defaults to 1.
        final boolean vertical = getPrefs().getInt("user_scroll_direction", 1) != 0;
        
        // set up skip button for header
        TextView skipButton = (TextView) root.findViewById(R.id.skip_button);
        skipButton.setText(res.getString(R.string.wizard_skip) + " >");
        skipButton.setOnClickListener(this);
        
        // set up informational message
        TextView overview = (TextView) root.findViewById(R.id.message);
        // The format string gets two arguments, the scroll direction name and the lowercased rows
        // or columns word; with direction 0 stored, that is the horizontal string and columns.
        overview.setText(String.format(
                res.getString(R.string.wizard_grid_size_message),
                res.getString(vertical ? R.string.wizard_scroll_vertical : R.string.wizard_scroll_horizontal),
                res.getString(vertical ? R.string.rows : R.string.columns)
                        .toLowerCase()));

        // set up number pickers for rows & columns
        View view1 = root.findViewById(R.id.picker1);
        View view2 = root.findViewById(R.id.picker2);
        // Only the rows picker is kept, because onValueChange tells the two pickers apart by
        // identity with it.
        rowsPicker = setupPicker(view1, R.string.rows, TileLayoutConfig.rows,
                TileLayoutConfig.minRows, TileLayoutConfig.maxRows);
        setupPicker(view2, R.string.columns, TileLayoutConfig.cols,
                TileLayoutConfig.minCols, TileLayoutConfig.maxCols);

        return root;
    }

    @Override
    public final void onClick(View v) {
        goToNextPage();
    }
    
    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Any picker other than rowsPicker counts as the columns picker; commit writes
        // synchronously, so later pages read the new value.
        if (picker == rowsPicker) {
            getPrefs().edit().putInt("user_rows", newVal).commit();
            
        } else {
            getPrefs().edit().putInt("user_columns", newVal).commit();
        }
    }

    @Override
    public final int getLayoutResId() {
        return R.xml.wizard_grid_size_page;
    }
}
