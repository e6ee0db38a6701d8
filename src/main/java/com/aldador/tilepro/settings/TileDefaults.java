/*
 * Builds the screen of defaults for new tiles: title color and source, icon, and the background
 * type, color, image and opacity of shortcuts and widgets. onCreate reads each stored setting into
 * its preference and registers this fragment as the listener. onPreferenceChange saves simple
 * choices at once. For a custom title, an icon image, a color or a background image it opens a
 * dialog, picker or selection and returns false, and the matching callback saves and updates the
 * preference later. Each callback saves the data before the type, joined with &&, so a type is
 * stored only after its data was. updateBackgroundPreferences then matches the opacity sliders to
 * the background types.
 */
package com.aldador.tilepro.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Toast;

import com.aldador.tilepro.BitmapThumbnailDrawable;
import com.aldador.tilepro.CancelListener;
import com.aldador.tilepro.R;
import com.aldador.tilepro.colorpicker.CheckeredBackgroundDrawable;
import com.aldador.tilepro.colorpicker.ColorChangeListener;
import com.aldador.tilepro.colorpicker.ColorPickerDialog;
import com.aldador.tilepro.colorpicker.ColorPickerListener;
import com.aldador.tilepro.colorpicker.ColorPickerPreference;

public class TileDefaults extends AbsSettingsFragment implements
        Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener, ColorChangeListener,
        ColorPickerListener, SeekBarPreference.OnSeekBarPreferenceChangeListener {

    /**
     * Storage keys. Each base key holds a type code, and the _COLOR, _IMAGE, _ALPHA, _TEXT or
     * _IMAGE keys hold the data for that type.
     */
    public static final String PREF_DEFAULT_TITLE_COLOR = "user_custom_title_color";
    public static final String PREF_DEFAULT_TITLE = "user_default_title";
    public static final String PREF_DEFAULT_TITLE_TEXT = "user_custom_title";
    public static final String PREF_DEFAULT_ICON = "user_custom_icon";
    public static final String PREF_DEFAULT_ICON_IMAGE = "user_custom_icon_image";
    public static final String PREF_DEFAULT_SHORTCUT_BACKGROUND = "user_background_shortcut";
    public static final String PREF_DEFAULT_SHORTCUT_BACKGROUND_COLOR = "user_background_shortcut_color";
    public static final String PREF_DEFAULT_SHORTCUT_BACKGROUND_IMAGE = "user_background_shortcut_image";
    public static final String PREF_DEFAULT_SHORTCUT_BACKGROUND_ALPHA = "user_background_shortcut_alpha";
    public static final String PREF_DEFAULT_WIDGET_BACKGROUND = "user_background_widget";
    public static final String PREF_DEFAULT_WIDGET_BACKGROUND_COLOR = "user_background_widget_color";
    public static final String PREF_DEFAULT_WIDGET_BACKGROUND_IMAGE = "user_background_widget_image";
    public static final String PREF_DEFAULT_WIDGET_BACKGROUND_ALPHA = "user_background_widget_alpha";

    /**
     * Type codes stored as ints. The list preferences carry them as strings, which is why every
     * handler parses newValue with Integer.valueOf.
     */
    public static final int THEME_DARK = 0;
    public static final int THEME_LIGHT = 1;
    public static final int TITLE_TYPE_RESOURCE = 0;
    public static final int TITLE_TYPE_CUSTOM = 1;
    public static final int BACKGROUND_TYPE_NONE = 0;
    public static final int BACKGROUND_TYPE_COLOR = 1;
    public static final int BACKGROUND_TYPE_IMAGE = 2;
    public static final int BACKGROUND_TYPE_COLOR_RANDOM = 3;

    public static final int DEFAULT_THEME = THEME_DARK;
    /**
     * ARGB, so this is opaque white.
     */
    public static final int DEFAULT_TITLE_COLOR = 0xFFFFFFFF;
    public static final int DEFAULT_TITLE = TITLE_TYPE_RESOURCE;
    public static final String DEFAULT_TITLE_TEXT = "Change me!";
    public static final int DEFAULT_SHORTCUT_BACKGROUND = BACKGROUND_TYPE_COLOR_RANDOM;
    /**
     * ARGB colour, so the top byte 0x99 is its alpha. The same literal is the picker's start
     * colour in onPreferenceChange.
     */
    public static final int DEFAULT_SHORTCUT_BACKGROUND_COLOR = 0x99990000;
    /**
     * A stored alpha, not a slider position: 150 shows on the seek bar as 255 - 150 = 105, a
     * message of 41%.
     */
    public static final int DEFAULT_SHORTCUT_BACKGROUND_ALPHA = 150;
    public static final int DEFAULT_WIDGET_BACKGROUND = BACKGROUND_TYPE_COLOR_RANDOM;
    public static final int DEFAULT_WIDGET_BACKGROUND_COLOR = 0x99990000;
    public static final int DEFAULT_WIDGET_BACKGROUND_ALPHA = 150;

    /**
     * Read and updated by the nested listener classes as well as by this fragment, after their
     * asynchronous results arrive.
     */
    IconListPreference defaultIconPreference;
    IconListPreference shortcutBackgroundPreference;
    IconListPreference widgetBackgroundPreference;
    MessageListPreference defaultTitlePreference;
    /**
     * One checkered drawable shared by both background previews and set behind colour swatches.
     * Image thumbnails set the background to null instead.
     */
    private CheckeredBackgroundDrawable thumbBackground;
    private SeekBarPreference widgetAlphaPreference;
    private ColorPickerPreference titleColorPreference;
    /**
     * Which background the open colour picker edits. It is set before the picker shows, because
     * onColorChanged(int) receives only the colour.
     */
    private boolean editingShortcut;
    private SeekBarPreference shortcutAlphaPreference;

    /**
     * A 1x1 bitmap filled with the colour, used as a swatch thumbnail. ARGB_8888 keeps the
     * colour's alpha, so it blends over the checkered background.
     */
    private static Bitmap createSwatchBitmap(int color) {
        Bitmap swatch = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        swatch.eraseColor(color);

        return swatch;
    }

    /**
     * Shows a stored background type on its preference. Type 1 gets a swatch of the stored colour,
     * and type 2 a thumbnail of the stored image URI. None and random leave the thumbnail
     * untouched.
     */
    private void applyBackgroundSetting(int type, IconListPreference preference, String colorKey,
            String imageKey) {
        preference.setOnPreferenceChangeListener(this);
        preference.setValue(String.valueOf(type));

        if (type == BACKGROUND_TYPE_COLOR) {
            // Both colour defaults hold the same value, so using the shortcut default here gives
            // the same result for the widget.
            preference.setThumbnailBitmap(createSwatchBitmap(getIntSetting(colorKey,
                    DEFAULT_SHORTCUT_BACKGROUND_COLOR)));
            preference.setThumbnailBackground(thumbBackground);
        } else if (type == BACKGROUND_TYPE_IMAGE) {
            String uriString = getStringSetting(imageKey, "");

            // An empty string means no image URI was stored, and the thumbnail is left as the
            // preference had it.
            if (!uriString.equals("")) {
                preference.setThumbnailUri(Uri.parse(uriString));
                preference.setThumbnailBackground(null);
            }
        }
    }

    private void updateAlphaMessage(SeekBarPreference preference, int progress) {
        // Callers pass a percentage, not the raw progress: progress 105 gives (int)(105 * 100 /
        // 255) = 41.
        preference.setMessage(String.format(getActivity().getString(R.string.message_alpha),
                String.valueOf(progress)));
    }

    /**
     * Shows each opacity slider only for image and random-colour backgrounds. The enabled flag
     * records whether a slider is in its category, so it is added or removed only when that state
     * changes. It needs both background preferences to hold numeric values and both alpha fields
     * to be assigned, which onCreate does before its first call.
     */
    final void updateBackgroundPreferences() {
        PreferenceScreen screen = getPreferenceScreen();
        boolean shortCurrentEnabled = shortcutAlphaPreference.isEnabled();
        boolean widgetCurrentEnabled = widgetAlphaPreference.isEnabled();
        // Reads the preference's current value, so callers must call setValue with a new type
        // before calling this method.
        int shortcutType = Integer.valueOf(shortcutBackgroundPreference.getValue());
        int widgetType = Integer.valueOf(widgetBackgroundPreference.getValue());
        boolean shortNewEnabled = (shortcutType == TileDefaults.BACKGROUND_TYPE_IMAGE)
                || (shortcutType == TileDefaults.BACKGROUND_TYPE_COLOR_RANDOM);
        boolean widgetNewEnabled = (widgetType == TileDefaults.BACKGROUND_TYPE_IMAGE)
                || (widgetType == TileDefaults.BACKGROUND_TYPE_COLOR_RANDOM);

        if (shortNewEnabled != shortCurrentEnabled) {
            shortcutAlphaPreference.setEnabled(shortNewEnabled);

            PreferenceCategory category = (PreferenceCategory) findPreference("shortcut_defaults");

            // Leaving the slider in the category while it is removed or added again would go out
            // of step with the enabled flag, which the next call compares against.
            if (shortCurrentEnabled) {
                category.removePreference(shortcutAlphaPreference);
            } else {
                category.addPreference(shortcutAlphaPreference);
            }
        }

        if (widgetNewEnabled != widgetCurrentEnabled) {
            widgetAlphaPreference.setEnabled(widgetNewEnabled);

            PreferenceCategory category = (PreferenceCategory) findPreference("widget_defaults");

            if (widgetCurrentEnabled) {
                category.removePreference(widgetAlphaPreference);
            } else {
                category.addPreference(widgetAlphaPreference);
            }
        }

        ((BaseAdapter) screen.getRootAdapter()).notifyDataSetChanged();
    }

    /**
     * Called by the background ColorPickerDialog. The colour is saved before the type. Only on
     * success is the preference set to the colour type, because onPreferenceChange returned false
     * and left the old value shown.
     */
    @Override
    public void onColorChanged(int color) {
        boolean shortcut = editingShortcut;
        String colorKey = shortcut ? TileDefaults.PREF_DEFAULT_SHORTCUT_BACKGROUND_COLOR
                : TileDefaults.PREF_DEFAULT_WIDGET_BACKGROUND_COLOR;
        String backgroundKey = shortcut ? TileDefaults.PREF_DEFAULT_SHORTCUT_BACKGROUND
                : TileDefaults.PREF_DEFAULT_WIDGET_BACKGROUND;
        boolean success = saveIntSetting(colorKey, color)
                && saveIntSetting(backgroundKey, BACKGROUND_TYPE_COLOR);

        if (!success) {
            Toast.makeText(getActivity(), "Could not save setting", Toast.LENGTH_SHORT).show();
        } else {
            IconListPreference preference = (shortcut ? shortcutBackgroundPreference
                    : widgetBackgroundPreference);
            preference.setValue(String.valueOf(BACKGROUND_TYPE_COLOR));
            preference.setThumbnailBitmap(createSwatchBitmap(color));
            preference.setThumbnailBackground(thumbBackground);
            updateBackgroundPreferences();
        }
    }

    /**
     * Only the title colour preference saves. A call for any other picker changes nothing and
     * returns true.
     */
    public boolean onColorChanged(ColorPickerPreference preference, int newColor) {
        boolean success = true;

        if (preference == titleColorPreference) {
            success = saveIntSetting(PREF_DEFAULT_TITLE_COLOR, newColor);
        }

        if (!success) {
            Toast.makeText(getActivity(), "Could not save setting", Toast.LENGTH_SHORT).show();
        }

        return success;
    }

    /**
     * Order matters here. The XML must be inflated before any findPreference, and thumbBackground
     * must exist before applyBackgroundSetting uses it. Every background and alpha preference must
     * be assigned and given a value before updateBackgroundPreferences runs at the end.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        int type;

        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.tile_defaults);
        thumbBackground = new CheckeredBackgroundDrawable(getActivity());
        titleColorPreference = (ColorPickerPreference) findPreference(PREF_DEFAULT_TITLE_COLOR);
        titleColorPreference.setCurrentColor(getIntSetting(PREF_DEFAULT_TITLE_COLOR, DEFAULT_TITLE_COLOR));
        titleColorPreference.setOnColorChangedListener(this);
        type = getIntSetting(PREF_DEFAULT_TITLE, DEFAULT_TITLE);
        defaultTitlePreference = (MessageListPreference) findPreference(PREF_DEFAULT_TITLE);
        defaultTitlePreference.setOnPreferenceChangeListener(this);
        defaultTitlePreference.setValue(String.valueOf(type));

        // Only a custom title has stored text to show. The resource title leaves the message
        // empty.
        if (type == TITLE_TYPE_CUSTOM) {
            defaultTitlePreference.setMessageText(getStringSetting(PREF_DEFAULT_TITLE_TEXT, DEFAULT_TITLE_TEXT));
        }

        defaultIconPreference = (IconListPreference) findPreference(PREF_DEFAULT_ICON);
        defaultIconPreference.setOnPreferenceChangeListener(this);
        // Icon types are bare numbers with a default of 0. Type 1 means a user bitmap stored under
        // PREF_DEFAULT_ICON_IMAGE, and types 0 and 2 need no stored data.
        type = getIntSetting(PREF_DEFAULT_ICON, 0);
        defaultIconPreference.setValue(String.valueOf(type));

        if (type == 1) {
            defaultIconPreference.setThumbnailDrawable(new BitmapThumbnailDrawable(
                    getBitmapSetting(PREF_DEFAULT_ICON_IMAGE)));
        }

        shortcutBackgroundPreference = (IconListPreference) findPreference(PREF_DEFAULT_SHORTCUT_BACKGROUND);
        widgetBackgroundPreference = (IconListPreference) findPreference(PREF_DEFAULT_WIDGET_BACKGROUND);
        shortcutAlphaPreference = (SeekBarPreference) findPreference(PREF_DEFAULT_SHORTCUT_BACKGROUND_ALPHA);
        widgetAlphaPreference = (SeekBarPreference) findPreference(PREF_DEFAULT_WIDGET_BACKGROUND_ALPHA);
        type = getIntSetting(PREF_DEFAULT_SHORTCUT_BACKGROUND, DEFAULT_SHORTCUT_BACKGROUND);
        int widgetBackground = getIntSetting(PREF_DEFAULT_WIDGET_BACKGROUND, DEFAULT_WIDGET_BACKGROUND);
        shortcutBackgroundPreference.setOnPreferenceChangeListener(this);
        widgetBackgroundPreference.setOnPreferenceChangeListener(this);
        shortcutBackgroundPreference.setValue(String.valueOf(type));
        widgetBackgroundPreference.setValue(String.valueOf(widgetBackground));
        applyBackgroundSetting(type, shortcutBackgroundPreference,
                PREF_DEFAULT_SHORTCUT_BACKGROUND_COLOR, PREF_DEFAULT_SHORTCUT_BACKGROUND_IMAGE);
        applyBackgroundSetting(widgetBackground, widgetBackgroundPreference,
                PREF_DEFAULT_WIDGET_BACKGROUND_COLOR, PREF_DEFAULT_WIDGET_BACKGROUND_IMAGE);
        SeekBarPreference shortcutAlpha = (SeekBarPreference) findPreference(PREF_DEFAULT_SHORTCUT_BACKGROUND_ALPHA);
        SeekBarPreference widgetAlpha = (SeekBarPreference) findPreference(PREF_DEFAULT_WIDGET_BACKGROUND_ALPHA);
        // The seek bars show transparency, the stored value is the alpha
        int shortcutProgress = 255 - getIntSetting(PREF_DEFAULT_SHORTCUT_BACKGROUND_ALPHA,
                DEFAULT_SHORTCUT_BACKGROUND_ALPHA);
        // Same conversion as for the shortcut: the default alpha 150 puts the slider at 105.
        int widgetProgress = 255 - getIntSetting(PREF_DEFAULT_WIDGET_BACKGROUND_ALPHA,
                DEFAULT_WIDGET_BACKGROUND_ALPHA);
        // The range 0..255 matches an 8-bit alpha. This fragment receives the callbacks of both
        // sliders.
        shortcutAlpha.setup(0, 255, shortcutProgress, this);
        widgetAlpha.setup(0, 255, widgetProgress, this);
        // The messages show a percentage of the slider range, while the slider itself works in
        // 0..255 steps.
        updateAlphaMessage(shortcutAlpha, (int) (shortcutProgress * 100.0F / 255.0F));
        updateAlphaMessage(widgetAlpha, (int) (widgetProgress * 100.0F / 255.0F));
        // Brings the slider visibility in line with the background types just loaded.
        updateBackgroundPreferences();
    }

    /**
     * Returning true lets the preference take newValue. False keeps the old value, both after a
     * failed save and when a dialog, picker or selection will set the value itself later.
     */
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean success;
        int type;

        if (preference == defaultTitlePreference) {
            type = Integer.valueOf((String) newValue);

            switch (type) {
            // Any title type other than TITLE_TYPE_CUSTOM is saved as TITLE_TYPE_RESOURCE, and the
            // shown custom text is cleared.
            default:
                success = saveIntSetting(PREF_DEFAULT_TITLE, TITLE_TYPE_RESOURCE);

                if (!success) {
                    Toast.makeText(getActivity(), "Could not save setting", Toast.LENGTH_SHORT)
                            .show();
                    return false;
                } else {
                    defaultTitlePreference.setMessageText(null);
                }
                break;

            // Nothing is saved here. CustomTitleOkListener saves the text and type on OK, and
            // cancel leaves the old title type in place.
            case TITLE_TYPE_CUSTOM:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Enter label");
                final EditText titleInput = new EditText(getActivity());
                builder.setView(titleInput);
                builder.setPositiveButton(android.R.string.yes, new CustomTitleOkListener(this, titleInput));
                builder.setNegativeButton(android.R.string.no, new CancelListener());
                builder.show();
                return false;
            }
        } else if (preference == defaultIconPreference) {
            type = Integer.valueOf((String) newValue);

            switch (type) {
            // Types 0 and 2 carry no data, so they are saved directly and any user bitmap
            // thumbnail is cleared.
            case 0:
            case 2:
                success = saveIntSetting(PREF_DEFAULT_ICON, type);

                if (!success) {
                    Toast.makeText(getActivity(), "Could not save setting", Toast.LENGTH_SHORT)
                            .show();
                    return false;
                } else {
                    defaultIconPreference.setThumbnailDrawable(null);
                }
                break;

            case 1:
                // The host activity must be a SettingsActivity, or this cast throws a
                // ClassCastException.
                SettingsActivity activity = (SettingsActivity) getActivity();
                activity.getUserIconSelection(new DefaultIconBitmapListener(this));
                // Type 1 is saved by DefaultIconBitmapListener, only after a bitmap comes back.
                return false;
            }
        } else if ((preference == shortcutBackgroundPreference)
                || (preference == widgetBackgroundPreference)) {
            type = Integer.valueOf((String) newValue);
            boolean shortcut = preference == shortcutBackgroundPreference;

            switch (type) {
            // Neither type has data to keep, so the type is saved at once and the thumbnail and
            // its checkered background are cleared.
            case BACKGROUND_TYPE_NONE:
            case BACKGROUND_TYPE_COLOR_RANDOM:
                success = saveIntSetting(shortcut ? PREF_DEFAULT_SHORTCUT_BACKGROUND
                        : PREF_DEFAULT_WIDGET_BACKGROUND, type);

                if (!success) {
                    Toast.makeText(getActivity(), "Could not save setting", Toast.LENGTH_SHORT)
                            .show();
                    return false;
                } else {
                    IconListPreference preview = (shortcut ? shortcutBackgroundPreference
                            : widgetBackgroundPreference);
                    preview.setThumbnailDrawable(null);
                    preview.setThumbnailBackground(null);
                    // The value is set here, before returning true, because
                    // updateBackgroundPreferences on the next line reads getValue and would
                    // otherwise still see the old type.
                    preview.setValue((String) newValue);
                    updateBackgroundPreferences();
                    return true;
                }

            case BACKGROUND_TYPE_COLOR:
                // Must be set before the picker shows, since onColorChanged(int) uses it to pick
                // the keys and the preference.
                editingShortcut = shortcut;
                ColorPickerDialog picker = new ColorPickerDialog(getActivity(),
                        getIntSetting((shortcut ? PREF_DEFAULT_SHORTCUT_BACKGROUND_COLOR
                                : PREF_DEFAULT_WIDGET_BACKGROUND_COLOR), 0x99990000));
                picker.setColorChangeListener(this);
                // With the alpha slider the chosen colour carries its own transparency, stored
                // with the colour.
                picker.setAlphaSliderVisible(true);
                picker.show();
                return false;

            case BACKGROUND_TYPE_IMAGE:
                SettingsActivity activity = (SettingsActivity) getActivity();
                // BackgroundImageUriListener saves the URI and type 2 once an image comes back.
                activity.getUserBackgroundSelection(new BackgroundImageUriListener(this, shortcut));
                // False keeps the old type until BackgroundImageUriListener reports a URI.
                return false;
            }
        }

        // Preferences not matched above, and switch values no case handles, are accepted as they
        // are.
        return true;
    }

    public boolean onPreferenceClick(Preference preference) {
        // False lets the preference's default click handling go on.
        return false;
    }

    public void onSeekBarChanged(SeekBarPreference seekbar, int progress, boolean fromUser) {
        SeekBarPreference shortcutAlpha = (SeekBarPreference) findPreference(PREF_DEFAULT_SHORTCUT_BACKGROUND_ALPHA);
        // Any seek bar other than the shortcut one is taken as the widget slider. 255 - progress
        // turns the slider back into an alpha: progress 105 saves 150.
        boolean success = saveIntSetting((seekbar == shortcutAlpha ? PREF_DEFAULT_SHORTCUT_BACKGROUND_ALPHA
                : PREF_DEFAULT_WIDGET_BACKGROUND_ALPHA), 255 - progress);

        if (!success) {
            Toast.makeText(getActivity(), "Could not save setting", Toast.LENGTH_SHORT).show();
        }
    }

    public void onSeekBarChanging(SeekBarPreference seekbar, int progress, boolean fromUser) {
        // Only the message changes while the slider moves, and saving is left to onSeekBarChanged.
        updateAlphaMessage(seekbar, (int) (progress * 100.0F / 255.0F));
    }

    /**
     * Receives the icon chosen through SettingsActivity. A null result changes nothing, so the
     * previous icon type stays stored and shown.
     */
    static final class DefaultIconBitmapListener implements SettingsActivity.OnBitmapResultListener {
        private TileDefaults defaults;

        DefaultIconBitmapListener(TileDefaults tileDefaults) {
            this.defaults = tileDefaults;
        }

        public void onBitmapResult(Bitmap result) {
            if (result != null) {
                // The bitmap is stored before the type, so type 1 is never saved without an image.
                boolean success = defaults.saveBitmapSetting(TileDefaults.PREF_DEFAULT_ICON_IMAGE, result)
                        && defaults.saveIntSetting(TileDefaults.PREF_DEFAULT_ICON, 1);

                if (!success) {
                    Toast
                            .makeText(defaults.getActivity(), "Could not save setting", Toast.LENGTH_SHORT).show();
                } else {
                    defaults.defaultIconPreference.setValue(String
                            .valueOf(1));
                    defaults.defaultIconPreference.setThumbnailDrawable(new BitmapThumbnailDrawable(result));
                }
            }
        }
    }

    /**
     * Carries the shortcut or widget choice made when the selection started, since the URI arrives
     * later.
     */
    static final class BackgroundImageUriListener implements SettingsActivity.OnUriResultListener {
        private TileDefaults defaults;
        private final boolean shortcut;

        BackgroundImageUriListener(TileDefaults tileDefaults, boolean shortcut) {
            this.defaults = tileDefaults;
            this.shortcut = shortcut;
        }

        public void onUriResult(Uri result) {
            if (result != null) {
                // The URI is kept as a string. applyBackgroundSetting parses it back with
                // Uri.parse on the next onCreate.
                boolean success = defaults.saveStringSetting(shortcut ? TileDefaults.PREF_DEFAULT_SHORTCUT_BACKGROUND_IMAGE: TileDefaults.PREF_DEFAULT_WIDGET_BACKGROUND_IMAGE, result.toString())
                        && defaults.saveIntSetting(shortcut ? TileDefaults.PREF_DEFAULT_SHORTCUT_BACKGROUND: TileDefaults.PREF_DEFAULT_WIDGET_BACKGROUND, BACKGROUND_TYPE_IMAGE);

                if (!success) {
                    Toast.makeText(defaults.getActivity(), "Could not save setting", Toast.LENGTH_SHORT).show();
                } else {
                    IconListPreference preview = (shortcut ? defaults.shortcutBackgroundPreference: defaults.widgetBackgroundPreference);
                    preview.setValue(String.valueOf(BACKGROUND_TYPE_IMAGE));
                    preview.setThumbnailUri(result);
                    preview.setThumbnailBackground(null);
                    // The new value is set first so that updateBackgroundPreferences sees the
                    // image type and shows the opacity slider.
                    defaults.updateBackgroundPreferences();
                }
            }
        }
    }

    /**
     * Runs on the title dialog's OK button and reads the EditText only at click time.
     */
    static final class CustomTitleOkListener implements DialogInterface.OnClickListener {
        private TileDefaults defaults;
        private final EditText titleInput;

        CustomTitleOkListener( TileDefaults tileDefaults , final EditText titleInput) {
            this.defaults = tileDefaults;
            this.titleInput = titleInput;
        }

        public void onClick(DialogInterface dialogInterface, int which) {
            String text = titleInput.getText().toString();
            // The text is saved as typed, even when empty. The type is saved only after the text
            // succeeds.
            boolean success = defaults.saveStringSetting(TileDefaults.PREF_DEFAULT_TITLE_TEXT, text)
                    && defaults.saveIntSetting(TileDefaults.PREF_DEFAULT_TITLE, TITLE_TYPE_CUSTOM);

            if (!success) {
                Toast
                        .makeText(defaults.getActivity(), "Could not save setting", Toast.LENGTH_SHORT).show();
            } else {
                defaults.defaultTitlePreference.setMessageText(text);
                defaults.defaultTitlePreference.setValue(String
                        .valueOf(TITLE_TYPE_CUSTOM));
            }
        }
    }
}
