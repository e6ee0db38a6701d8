/*
 * Homescreen settings screen. onCreate reads each stored value through the base fragment's
 * getters, loads it into its widget and registers this fragment as its listener. The change
 * callbacks then write the new value back, mostly through saveIntSettingAndRefresh, and show a
 * short toast when a save reports failure. Screen count and default screen are linked: the
 * default-screen picker's upper bound follows the screen count, and the default is reset when it
 * falls outside that bound. Rows and columns share one two-picker dialog whose order depends on
 * the scroll direction setting, and rowsFirst carries that order from onCreate to the change
 * callback.
 */
package com.aldador.tilepro.settings;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.widget.Toast;

import com.aldador.tilepro.R;
import com.aldador.tilepro.TileLayoutConfig;
import com.aldador.tilepro.colorpicker.ColorPickerListener;
import com.aldador.tilepro.colorpicker.ColorPickerPreference;

public class HomescreenSettings extends AbsSettingsFragment implements Preference.OnPreferenceChangeListener,
        ColorPickerListener, SeekBarPreference.OnSeekBarPreferenceChangeListener {
    public static final String PREF_COLUMN_COUNT = "user_columns";
    public static final String PREF_ROW_COUNT = "user_rows";
    /**
     * Key of the combined row/column picker itself; the chosen values are stored under
     * PREF_ROW_COUNT and PREF_COLUMN_COUNT instead.
     */
    public static final String KEY_ROW_AND_COLUMN = "user_row_column";
    public static final String PREF_SCREEN_COUNT = "user_screen_count";
    public static final String PREF_DEFAULT_SCREEN = "user_default_screen";
    public static final String PREF_GRID_OUTLINE = "user_grid_outline";
    public static final String PREF_CELL_GAP = "user_gap";
    public static final String PREF_TRANSITION = "user_drawer_transition";
    public static final String PREF_FADE = "user_drawer_fade";
    public static final String PREF_GRID_OUTLINE_COLOR = "user_grid_outline_color";
    public static final String PREF_GRID_OUTLINE_OVERSCROLL_COLOR = "user_grid_outline_overscroll_color";
    public static final String PREF_GRID_OUTLINE_RAINBOW = "user_grid_outline_rainbow";
    public static final boolean DEFAULT_FADE = false;
    public static final boolean DEFAULT_GRID_OUTLINE = true;
    public static final int DEFAULT_GRID_OUTLINE_COLOR = 0xff999999;
    public static final int DEFAULT_GRID_OUTLINE_OVERSCROLL_COLOR = 0xff33b5e5;
    public static final boolean DEFAULT_GRID_OUTLINE_RAINBOW = false;
    public static final int DEFAULT_SCREEN_COUNT = 2;
    /**
     * A zero-based screen index; the picker shows it plus one, so 0 appears as 1.
     */
    public static final int DEFAULT_DEFAULT_SCREEN = 0;
    public static final int DEFAULT_TRANSITION = 0;
    /**
     * Transition ids as stored under PREF_TRANSITION; the list preference holds them as strings,
     * which are parsed back with Integer.valueOf on change.
     */
    public static final int TRANSITION_SLIDE = 0;
    public static final int TRANSITION_ZOOM = 1;
    public static final int TRANSITION_FLIP = 2;
    public static final int TRANSITION_CAROUSEL = 3;
    public static final int TRANSITION_GROW = 4;
    public static final int TRANSITION_SPIN = 5;
    private SexyListPreference transitionPreference;
    private SwitchPreference fadePreference;
    private SwitchPreference gridOutlinePreference;
    private ColorPickerPreference gridOutlineColorPreference;
    private ColorPickerPreference gridOutlineOverscrollColorPreference;
    private CheckBoxPreference rainbowPreference;
    private NumberPickerPreference rowColumnPreference;
    private NumberPickerPreference screenCountPreference;
    private NumberPickerPreference defaultScreenPreference;
    private SeekBarPreference gapPreference;
    /**
     * The order the row/column dialog was given in onCreate; onPreferenceChange uses it to tell
     * which array slot holds rows and which holds columns, and to build the matching label.
     */
    private boolean rowsFirst;

    /**
     * Chooses the singular string only for exactly 1 and the plural for everything else, including
     * 0, then fills its format argument with the count as text; e.g. count 3 picks pluralStringRes
     * and formats it with "3".
     */
    private void setCountMessageText(MessagePreference preference, int count, int pluralStringRes,
            int singularStringRes) {
        preference.setMessageText(String.format(getActivity().getString(count != 1 ? pluralStringRes
                : singularStringRes), Integer.toString(count)));
    }

    /**
     * Shows the gap value through the seek_bar_value format string; called both at setup and while
     * the slider moves.
     */
    private void setSeekBarMessage(SeekBarPreference preference, int value) {
        preference.setMessage(String.format(getActivity().getString(
                R.string.seek_bar_value), Integer.toString(value)));
    }

    /**
     * Saves the picked color for whichever of the two outline color pickers fired; a color from
     * any other picker is ignored. Returns true in every case, including a failed save.
     */
    @Override
    public boolean onColorChanged(ColorPickerPreference preference, int color) {
        if (preference == gridOutlineColorPreference) {
            if (saveIntSettingAndRefresh(PREF_GRID_OUTLINE_COLOR, color, true)) {
                // nothing to do
            } else {
                Toast.makeText(getActivity(), "Could not save setting", Toast.LENGTH_SHORT).show();
            }
        } else if (preference == gridOutlineOverscrollColorPreference) {
            if (saveIntSettingAndRefresh(PREF_GRID_OUTLINE_OVERSCROLL_COLOR, color, true)) {
                // nothing to do
            } else {
                Toast.makeText(getActivity(), "Could not save setting", Toast.LENGTH_SHORT).show();
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The widgets must be inflated from XML before any findPreference call below, and each
        // result is cast to the type the XML is expected to declare.
        addPreferencesFromResource(R.xml.homescreen_settings);

        screenCountPreference = (NumberPickerPreference) findPreference(PREF_SCREEN_COUNT);
        screenCountPreference.setOnPreferenceChangeListener(this);
        int screenCount = getIntSetting(PREF_SCREEN_COUNT, DEFAULT_SCREEN_COUNT);
        // The screen count picker allows 1 to 3 screens.
        screenCountPreference.setPicker(new NumberPickerPreference.PickerManifest(screenCountPreference.getTitleRes(),
                screenCount, 1, 3));
        setCountMessageText(screenCountPreference, screenCount, R.string.screen_count_plural,
                R.string.screen_count_singular);

        defaultScreenPreference = (NumberPickerPreference) findPreference(PREF_DEFAULT_SCREEN);
        defaultScreenPreference.setOnPreferenceChangeListener(this);
        // Adds one to turn the stored zero-based index into the 1-based number shown; e.g. stored
        // 0 shows as 1. Its upper bound is the current screen count, so with 2 screens the picker
        // offers 1 and 2.
        int defaultScreen = getIntSetting(PREF_DEFAULT_SCREEN, DEFAULT_DEFAULT_SCREEN) + 1;
        defaultScreenPreference
                .setPicker(new NumberPickerPreference.PickerManifest(defaultScreenPreference.getTitleRes(),
                        defaultScreen, 1, screenCount));
        setCountMessageText(defaultScreenPreference, defaultScreen,
                R.string.default_screen_plural, R.string.default_screen_singular);

        // Both manifests are built first so they can be placed in either order below, each bounded
        // by TileLayoutConfig's min and max.
        int row = getIntSetting(PREF_ROW_COUNT, TileLayoutConfig.defaultRows);
        NumberPickerPreference.PickerManifest rows = new NumberPickerPreference.PickerManifest(R.string.rows, row,
                TileLayoutConfig.minRows, TileLayoutConfig.maxRows);
        int col = getIntSetting(PREF_COLUMN_COUNT, TileLayoutConfig.defaultCols);
        NumberPickerPreference.PickerManifest cols = new NumberPickerPreference.PickerManifest(R.string.columns, col,
                TileLayoutConfig.minCols, TileLayoutConfig.maxCols);
        rowColumnPreference = (NumberPickerPreference) findPreference(KEY_ROW_AND_COLUMN);
        // The row picker comes first only when the scroll direction setting is 0
        rowsFirst = getIntSetting("user_scroll_direction", 1) == 0;
        // Example: 4 rows and 5 columns with rowsFirst false gives pickers [columns, rows] and the
        // label "5x4".
        if (rowsFirst) {
            rowColumnPreference.setPickers(new NumberPickerPreference.PickerManifest[] {
                    rows, cols
            });
            rowColumnPreference.setMessageText(row + "x" + col);
        } else {
            rowColumnPreference.setPickers(new NumberPickerPreference.PickerManifest[] {
                    cols, rows
            });
            rowColumnPreference.setMessageText(col + "x" + row);
        }
        rowColumnPreference.setOnPreferenceChangeListener(this);

        int gap = getIntSetting(PREF_CELL_GAP, TileLayoutConfig.defaultGap);
        gapPreference = (SeekBarPreference) findPreference(PREF_CELL_GAP);
        // The gap slider is set up with 0, TileLayoutConfig.thumbInset and the stored gap, and
        // this fragment receives its callbacks.
        gapPreference.setup(0, TileLayoutConfig.thumbInset, gap, this);
        setSeekBarMessage(gapPreference, gap);

        gridOutlinePreference = (SwitchPreference) findPreference(PREF_GRID_OUTLINE);
        gridOutlinePreference.setOnPreferenceChangeListener(this);
        gridOutlinePreference.setChecked(getBooleanSetting(PREF_GRID_OUTLINE, DEFAULT_GRID_OUTLINE));

        gridOutlineColorPreference = (ColorPickerPreference) findPreference(PREF_GRID_OUTLINE_COLOR);
        gridOutlineColorPreference.setOnColorChangedListener(this);
        gridOutlineColorPreference.setCurrentColor(getIntSetting(PREF_GRID_OUTLINE_COLOR, DEFAULT_GRID_OUTLINE_COLOR));

        gridOutlineOverscrollColorPreference = (ColorPickerPreference) findPreference(PREF_GRID_OUTLINE_OVERSCROLL_COLOR);
        gridOutlineOverscrollColorPreference.setOnColorChangedListener(this);
        gridOutlineOverscrollColorPreference
                .setCurrentColor(getIntSetting(PREF_GRID_OUTLINE_OVERSCROLL_COLOR, DEFAULT_GRID_OUTLINE_OVERSCROLL_COLOR));

        rainbowPreference = (CheckBoxPreference) findPreference(PREF_GRID_OUTLINE_RAINBOW);
        rainbowPreference.setOnPreferenceChangeListener(this);
        rainbowPreference.setChecked(getBooleanSetting(PREF_GRID_OUTLINE_RAINBOW, DEFAULT_GRID_OUTLINE_RAINBOW));

        transitionPreference = (SexyListPreference) findPreference(PREF_TRANSITION);
        transitionPreference.setOnPreferenceChangeListener(this);
        // The list stores its entry values as strings, so the int setting is converted with
        // String.valueOf.
        transitionPreference.setValue(String.valueOf(getIntSetting(PREF_TRANSITION, DEFAULT_TRANSITION)));

        fadePreference = (SwitchPreference) findPreference(PREF_FADE);
        fadePreference.setOnPreferenceChangeListener(this);
        fadePreference.setChecked(getBooleanSetting(PREF_FADE, DEFAULT_FADE));
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Returns true only when a save succeeds; every failure path, and any preference not
        // matched below, falls through to false.
        if (preference == screenCountPreference) {
            // NumberPickerPreference delivers a single Integer for a one-picker dialog.
            int value = (Integer) newValue;
            if (saveIntSettingAndRefresh(PREF_SCREEN_COUNT, value, true)) {
                // The default-screen manifest is edited in place; NumberPickerPreference reads it
                // again each time its dialog opens, so the new value and bound take effect there.
                NumberPickerPreference.PickerManifest defaultScreenPicker = defaultScreenPreference.getPickerManifest();
                int defaultScreen = defaultScreenPreference.getValue();
                // Compares 1-based numbers: e.g. default screen 3 with the count cut to 2 resets
                // the stored index to 0 and the shown value to 1. This write uses saveIntSetting
                // without the refresh flag, and its result is not checked.
                if (defaultScreen > value) {
                    saveIntSetting(PREF_DEFAULT_SCREEN, 0);
                    defaultScreenPicker.value = 1;
                    setCountMessageText(defaultScreenPreference, 1,
                            R.string.default_screen_plural, R.string.default_screen_singular);
                }
                // Whether or not the default moved, later dialogs offer only 1 up to the new
                // count.
                defaultScreenPicker.maxValue = value;
                setCountMessageText(screenCountPreference, value, R.string.screen_count_plural,
                        R.string.screen_count_singular);
                return true;
            } else {
                Toast.makeText(getActivity(), "Could not save setting", Toast.LENGTH_SHORT).show();
            }
        } else if (preference == defaultScreenPreference) {
            int value = (Integer) newValue;
            // Subtracts one so the stored index stays zero-based; picking 2 stores 1.
            if (saveIntSettingAndRefresh(PREF_DEFAULT_SCREEN, value - 1, true)) {
                setCountMessageText(defaultScreenPreference, value,
                        R.string.default_screen_plural, R.string.default_screen_singular);
                return true;
            } else {
                Toast.makeText(getActivity(), "Could not save setting", Toast.LENGTH_SHORT).show();
            }
        } else if (preference == rowColumnPreference) {
            // A two-picker dialog delivers an int[] in picker order, so which slot holds rows
            // depends on rowsFirst; e.g. with rowsFirst false, [5, 4] means 4 rows and 5 columns.
            int[] rowsColumns = (int[]) newValue;
            int rows = rowsFirst ? rowsColumns[0] : rowsColumns[1];
            int columns = rowsFirst ? rowsColumns[1] : rowsColumns[0];

            // The label is set from the picked values before either save is attempted.
            String spec = rowsFirst ? (rows + "x" + columns) : (columns + "x" + rows);
            rowColumnPreference.setMessageText(spec);

            // Rows are saved before columns; if the row save fails, the column save is not
            // attempted.
            if (saveIntSettingAndRefresh(PREF_ROW_COUNT, rows, true)) {
                if (saveIntSettingAndRefresh(PREF_COLUMN_COUNT, columns, true)) {
                    // nothing to do.
                    return true;
                } else {
                    Toast.makeText(getActivity(), "Could not save setting", Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                Toast.makeText(getActivity(), "Could not save setting", Toast.LENGTH_SHORT).show();
            }
        } else if (preference == gridOutlinePreference) {
            boolean value = (Boolean) newValue;
            gridOutlinePreference.setChecked(value);
            if (saveBooleanSetting(PREF_GRID_OUTLINE, value)) {
                return true;
            } else {
                Toast.makeText(getActivity(), "Could not save setting", Toast.LENGTH_SHORT).show();
            }
        } else if (preference == transitionPreference) {
            String spec = (String) newValue;
            // Integer.valueOf throws NumberFormatException if the list value is not a decimal
            // integer.
            int transition = Integer.valueOf(spec);
            if (saveIntSettingAndRefresh(PREF_TRANSITION, transition, true)) {
                return true;
            } else {
                showSaveError();
            }
        } else if (preference == fadePreference) {
            boolean fade = (Boolean) newValue;
            if (saveBooleanSetting(PREF_FADE, fade)) {
                return true;
            } else {
                showSaveError();
            }
        } else if (preference == rainbowPreference) {
            boolean value = (Boolean) newValue;
            if (saveBooleanSetting(PREF_GRID_OUTLINE_RAINBOW, value)) {
                return true;
            } else {
                showSaveError();
            }
        }
        return false;
    }

    @Override
    public void onSeekBarChanged(SeekBarPreference preference, int value, boolean fromUser) {
        if (preference == gapPreference) {
            if (saveIntSettingAndRefresh(PREF_CELL_GAP, value, true)) {
                // nothing to do
            } else {
                Toast.makeText(getActivity(), "Could not save setting", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onSeekBarChanging(SeekBarPreference preference, int value, boolean fromUser) {
        if (preference == gapPreference) {
            setSeekBarMessage(gapPreference, value);
        }
    }
}
