/*
 * Binds the tile appearance preferences to stored settings. onCreate fills the icon pack list from
 * installed packages, loads each stored value into its preference and registers this fragment for
 * changes. For large and small tiles, each style packs appearance, text alignment and a
 * centered-icon flag into one int. The change handlers rebuild and save that value and show or
 * hide the dependent entries. onResume shows or hides both label length lists to follow the text
 * settings' auto-scale-font flag.
 */
package com.aldador.tilepro.settings;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.widget.Toast;

import com.aldador.tilepro.Launcher;
import com.aldador.tilepro.R;
import com.aldador.tilepro.colorpicker.ColorPickerListener;
import com.aldador.tilepro.colorpicker.ColorPickerPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Settings for tile looks: corner radius, pressed color, label lengths, and the large and small
 * tile styles. Every save goes through saveIntSettingAndRefresh, except the icon pack, which the
 * icon build it starts saves.
 */
public class TileSettings extends AbsSettingsFragment
        implements Preference.OnPreferenceChangeListener, SeekBarPreference.OnSeekBarPreferenceChangeListener,
        ColorPickerListener, BuildIconTask.OnTaskCompleteListener {

    /**
     * Storage keys. The appearance, alignment and centered preferences are found under their own
     * literal keys in onCreate, and their combined value is saved under the two style keys.
     */
    public static final String PREF_CORNER_RADIUS = "tile_corner_radius";
    public static final String PREF_PRESSED_COLOR = "tile_pressed_color";
    public static final String PREF_LARGE_TILE_LABEL_LENGTH = "user_large_label_length";
    public static final String PREF_SMALL_TILE_LABEL_LENGTH = "user_small_label_length";
    public static final String PREF_LARGE_STYLE = "large_tile_style";
    public static final String PREF_SMALL_STYLE = "small_tile_style";
    /** The icon pack's package, "0" for none, as the icon build saves it. */
    public static final String PREF_ICON_PACK = "user_iconpack";

    public static final int DEFAULT_CORNER_RADIUS = 12;
    /**
     * ARGB, so this pressed colour is fully opaque.
     */
    public static final int DEFAULT_PRESSED_COLOR = 0xff33b5e5;
    public static final int DEFAULT_LARGE_TILE_LABEL_LENGTH = 6;
    public static final int DEFAULT_SMALL_TILE_LABEL_LENGTH = 6;
    /**
     * Style 0 decodes to appearance 0, alignment 0 and no centered icon.
     */
    public static final int DEFAULT_LARGE_STYLE = 0;
    public static final int DEFAULT_SMALL_STYLE = 0;

    /**
     * Assigned in onCreate or setupIconPacks. Every handler below compares its argument against
     * these fields by identity.
     */
    private SeekBarPreference cornerRadiusPreference;
    private ColorPickerPreference pressedColorPreference;
    private SexyListPreference largeAppearancePreference;
    private SexyListPreference smallAppearancePreference;
    private SexyListPreference largeTextAlignPreference;
    private SexyListPreference smallTextAlignPreference;
    private CheckBoxPreference largeIconCenteredPreference;
    private CheckBoxPreference smallIconCenteredPreference;
    private SexyListPreference smallLabelLengthPreference;
    private SexyListPreference largeLabelLengthPreference;
    private SmartListPreference iconPackPreference;

    // A style is stored as appearance * 5 + text alignment
    private static void setStyleSelections(int style, SexyListPreference appearance,
            SexyListPreference textAlign) {
        // Integer division splits the packed value: style 13 gives appearance 2 and alignment 3.
        // The value must already be non-negative, and onCreate undoes the centered encoding first.
        appearance.setValue(String.valueOf(style / 5));
        textAlign.setValue(String.valueOf(style % 5));
    }

    private void updateCornerRadiusMessage(SeekBarPreference preference, int progress) {
        // The message shows the raw progress as pixels, with no conversion.
        preference.setMessage(String.format(getActivity().getString(R.string.message_pixels),
                String.valueOf(progress)));
    }

    /**
     * The enabled flag records whether the checkbox is in its group, so it is
     * added or removed only when visibility changes.
     */
    private void setLargeIconCenteredVisible(boolean visible) {
        if (largeIconCenteredPreference.isEnabled() != visible) {
            PreferenceGroup group = (PreferenceGroup) findPreference("large_tile_group");
            largeIconCenteredPreference.setEnabled(visible);

            if (visible) {
                group.addPreference(largeIconCenteredPreference);
            } else {
                group.removePreference(largeIconCenteredPreference);
            }
        }
    }

    /**
     * The small list's enabled flag stands for both lists, since they are always added and removed
     * together. It runs from onResume, so a change made in the text settings shows on return.
     */
    public void checkFontScalingVisibility() {
        boolean show = getBooleanSetting(TextSettings.PREF_AUTO_SCALE_FONT, TextSettings.DEFAULT_AUTO_SCALE_FONT);

        if (smallLabelLengthPreference.isEnabled() != show) {
            PreferenceGroup smallGroup = (PreferenceGroup) findPreference("small_tile_group");
            PreferenceGroup largeGroup = (PreferenceGroup) findPreference("large_tile_group");
            smallLabelLengthPreference.setEnabled(show);
            largeLabelLengthPreference.setEnabled(show);

            if (show) {
                smallGroup.addPreference(smallLabelLengthPreference);
                largeGroup.addPreference(largeLabelLengthPreference);
            } else {
                smallGroup.removePreference(smallLabelLengthPreference);
                largeGroup.removePreference(largeLabelLengthPreference);
            }
        }
    }

    /**
     * Only the pressed colour is handled. Any other picker gets false.
     */
    public boolean onColorChanged(ColorPickerPreference preference, int newColor) {
        if (preference == pressedColorPreference) {
            if (!saveIntSettingAndRefresh(PREF_PRESSED_COLOR, newColor, true)) {
                Toast.makeText(getActivity(), "Could not save setting", Toast.LENGTH_SHORT).show();
                return false;
            }

            return true;
        }

        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first: setupIconPacks and every findPreference below need the inflated XML.
        addPreferencesFromResource(R.xml.tile_settings);
        setupIconPacks();
        cornerRadiusPreference = (SeekBarPreference) findPreference(PREF_CORNER_RADIUS);
        int radius = getIntSetting(PREF_CORNER_RADIUS, DEFAULT_CORNER_RADIUS);
        // The slider range is 0 to 50 pixels, and the stored radius is used as the progress
        // directly.
        cornerRadiusPreference.setup(0, 50, radius, this);
        updateCornerRadiusMessage(cornerRadiusPreference, radius);
        pressedColorPreference = (ColorPickerPreference) findPreference(PREF_PRESSED_COLOR);
        pressedColorPreference.setOnColorChangedListener(this);
        pressedColorPreference.setCurrentColor(getIntSetting(PREF_PRESSED_COLOR, DEFAULT_PRESSED_COLOR));
        largeAppearancePreference = (SexyListPreference) findPreference("user_large_appearance");
        largeAppearancePreference.setOnPreferenceChangeListener(this);
        largeTextAlignPreference = (SexyListPreference) findPreference("user_large_text_align");
        largeTextAlignPreference.setOnPreferenceChangeListener(this);
        smallAppearancePreference = (SexyListPreference) findPreference("user_small_appearance");
        smallAppearancePreference.setOnPreferenceChangeListener(this);
        smallTextAlignPreference = (SexyListPreference) findPreference("user_small_text_align");
        smallTextAlignPreference.setOnPreferenceChangeListener(this);
        smallIconCenteredPreference = (CheckBoxPreference) findPreference("user_small_icon_centered");
        smallIconCenteredPreference.setOnPreferenceChangeListener(this);
        largeIconCenteredPreference = (CheckBoxPreference) findPreference("user_large_icon_centered");
        largeIconCenteredPreference.setOnPreferenceChangeListener(this);
        smallLabelLengthPreference = (SexyListPreference) findPreference(PREF_SMALL_TILE_LABEL_LENGTH);
        // Label lengths are stored as ints but shown by the list as strings.
        smallLabelLengthPreference.setValue(String.valueOf(getIntSetting(PREF_SMALL_TILE_LABEL_LENGTH, DEFAULT_SMALL_TILE_LABEL_LENGTH)));
        smallLabelLengthPreference.setOnPreferenceChangeListener(this);
        largeLabelLengthPreference = (SexyListPreference) findPreference(PREF_LARGE_TILE_LABEL_LENGTH);
        largeLabelLengthPreference.setValue(String.valueOf(getIntSetting(PREF_LARGE_TILE_LABEL_LENGTH, DEFAULT_LARGE_TILE_LABEL_LENGTH)));
        largeLabelLengthPreference.setOnPreferenceChangeListener(this);
        int style = getIntSetting(PREF_SMALL_STYLE, DEFAULT_SMALL_STYLE);

        // Negative styles mark a centered icon
        if (style < 0) {
            // Reverses the encoding: a stored -4 gives style 3 and checks the box. A non-negative
            // style leaves the checkbox as the XML set it.
            style = -style - 1;
            smallIconCenteredPreference.setChecked(true);
        }

        setStyleSelections(style, smallAppearancePreference, smallTextAlignPreference);
        style = getIntSetting(PREF_LARGE_STYLE, DEFAULT_LARGE_STYLE);

        if (style < 0) {
            style = -style - 1;
            largeIconCenteredPreference.setChecked(true);
        }

        setStyleSelections(style, largeAppearancePreference, largeTextAlignPreference);
        // The large centered-icon option is offered only for appearances 0 and 1, matching the
        // style < 10 limit on the centered encoding.
        setLargeIconCenteredVisible(Integer.valueOf(largeAppearancePreference.getValue()).intValue() <= 1);
    }

    /**
     * Lists "none" and the installed icon packs by label, their packages as values, and shows the
     * current one.
     */
    private void setupIconPacks() {
        PackageManager packageManager = getActivity().getPackageManager();
        List<CharSequence> labels = new ArrayList<CharSequence>();
        List<CharSequence> packages = new ArrayList<CharSequence>();
        labels.add(getString(R.string.settings_icon_pack_none));
        // "0" is the value for no pack, both in this list and in the stored setting.
        packages.add("0");
        // iconPackType loads each package's resources and asset list, so this check runs once per
        // installed application.
        for (ApplicationInfo app : packageManager.getInstalledApplications(0)) {
            if (iconPackType(app.packageName) >= 0) {
                labels.add(packageManager.getApplicationLabel(app));
                packages.add(app.packageName);
            }
        }
        iconPackPreference = (SmartListPreference) findPreference(PREF_ICON_PACK);
        iconPackPreference.setEntries(labels.toArray(new CharSequence[labels.size()]));
        iconPackPreference.setEntryValues(packages.toArray(new CharSequence[packages.size()]));
        // Without a saved pack the list shows the "0" entry.
        iconPackPreference.setValue(getStringSetting(PREF_ICON_PACK, "0"));
        iconPackPreference.setOnPreferenceChangeListener(this);
    }

    /**
     * The theme type whose reader (see IconCacheBuilder.applyTheme) reads the package's mapping
     * file, an xml resource or an xml asset: 5 for appdrawable (XmlThemeLoader), 4 for appmap and
     * 0 for appfilter (IconXmlMapper). -1 for a package that is no icon pack, or for "0".
     */
    private int iconPackType(String packageName) {
        Resources res;
        List<String> assets;
        try {
            // For "0", or a package that is gone, this throws NameNotFoundException and the result
            // is -1.
            res = getActivity().getPackageManager().getResourcesForApplication(packageName);
            // Lists the asset root, where a mapping file would be found as "<name>.xml".
            assets = Arrays.asList(res.getAssets().list(""));
        } catch (PackageManager.NameNotFoundException | IOException e) {
            return -1;
        }
        // The order sets priority, and the first match wins: a package with both appdrawable and
        // appfilter gets type 5.
        String[] files = {"appdrawable", "appmap", "appfilter"};
        int[] types = {5, 4, 0};
        for (int i = 0; i < files.length; i++) {
            // getIdentifier returns 0 when no such xml resource exists, so > 0 means the package
            // has one.
            if (res.getIdentifier(files[i], "xml", packageName) > 0 || assets.contains(files[i] + ".xml")) {
                return types[i];
            }
        }
        return -1;
    }

    /**
     * The icon build has saved the pack: the entry shows it, and the launcher's tiles and app list
     * the new icons.
     */
    @Override
    public void onTaskComplete(Boolean done) {
        // Read from storage because onPreferenceChange returned false and left the entry on its
        // old value.
        iconPackPreference.setValue(getStringSetting(PREF_ICON_PACK, "0"));
        Launcher.finishIconBuild();
    }

    /**
     * Label lengths and style parts are saved on every change. A chosen icon pack starts the icon
     * build, which saves it. Any other preference is rejected with false.
     */
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference == iconPackPreference) {
            String pack = (String) newValue;
            // For "0" the task gets a null package and iconPackType gives -1.
            new BuildIconTask(getActivity(), "0".equals(pack) ? null : pack, iconPackType(pack), this).execute();
            // The entry shows the pack once the build has saved it.
            return false;
        } else if (preference == smallLabelLengthPreference) {
            // The entry value is parsed as the stored int length.
            int length = Integer.valueOf((String) newValue).intValue();
            if (!saveIntSettingAndRefresh(PREF_SMALL_TILE_LABEL_LENGTH, length, true)) {
                Toast.makeText(getActivity(), "Could not save setting", Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        } else if (preference == largeLabelLengthPreference) {
            int length = Integer.valueOf((String) newValue).intValue();
            if (!saveIntSettingAndRefresh(PREF_LARGE_TILE_LABEL_LENGTH, length, true)) {
                Toast.makeText(getActivity(), "Could not save setting", Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        } else if ((preference == largeAppearancePreference)
                || (preference == largeTextAlignPreference)
                || (preference == largeIconCenteredPreference)
                || (preference == smallAppearancePreference)
                || (preference == smallTextAlignPreference)
                || (preference == smallIconCenteredPreference)) {
            // Which tile size is meant follows from the changed preference alone, and the other
            // size's style is left untouched.
            boolean large = (preference == largeAppearancePreference)
                    || (preference == largeTextAlignPreference)
                    || (preference == largeIconCenteredPreference);
            // Current values are read from the preferences because the changed one does not hold
            // newValue until this returns true. The branches below put newValue in its place.
            String appearance = (large ? largeAppearancePreference.getValue() : smallAppearancePreference
                    .getValue());
            String align = (large ? largeTextAlignPreference.getValue() : smallTextAlignPreference
                    .getValue());
            boolean centered = large ? largeIconCenteredPreference.isChecked() : smallIconCenteredPreference
                    .isChecked();
            String key;

            if ((preference == largeAppearancePreference)
                    || (preference == smallAppearancePreference)) {
                appearance = (String) newValue;
            } else if ((preference == largeTextAlignPreference)
                    || (preference == smallTextAlignPreference)) {
                align = (String) newValue;
            } else if ((preference == largeIconCenteredPreference)
                    || (preference == smallIconCenteredPreference)) {
                centered = (Boolean) newValue;
            }

            int appearanceIndex = Integer.valueOf(appearance).intValue();
            int alignIndex = Integer.valueOf(align).intValue();
            // Packs the parts: appearance 2 with alignment 3 gives 13.
            int style = appearanceIndex * 5 + alignIndex;

            key = large ? PREF_LARGE_STYLE : PREF_SMALL_STYLE;

            // Only styles below 10, meaning appearances 0 and 1, record the centered flag: style 3
            // becomes -4. For higher appearances a checked box is not stored.
            if ((centered) && (style < 10)) {
                style = -style - 1;
            }

            if (!saveIntSettingAndRefresh(key, style, true)) {
                Toast.makeText(getActivity(), "Could not save setting", Toast.LENGTH_SHORT).show();
                return false;
            }

            // Visibility changes only after a successful save, so on failure the old appearance
            // and option stay.
            if (large) {
                setLargeIconCenteredVisible(appearanceIndex <= 1);
            }

            return true;
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        checkFontScalingVisibility();
    }

    public void onSeekBarChanged(SeekBarPreference seekbar, int value, boolean fromSeek) {
        // Only the corner radius slider saves, and its value is stored as pixels with no
        // conversion.
        if ((seekbar == cornerRadiusPreference)
                && (!saveIntSettingAndRefresh(PREF_CORNER_RADIUS, value, true))) {
            Toast.makeText(getActivity(), "Could not save setting", Toast.LENGTH_SHORT).show();
        }
    }

    public void onSeekBarChanging(SeekBarPreference seekbar, int value, boolean fromSeek) {
        // Uses the field, not the argument. cornerRadiusPreference is the only seek bar this
        // fragment registers with.
        updateCornerRadiusMessage(cornerRadiusPreference, value);
    }
}
