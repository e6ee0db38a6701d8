package com.aldador.tilepro.settings;

import android.net.Uri;
import android.widget.Toast;

/**
 * Receives the image URI for the shortcut or widget background, chosen by shortcut.
 */
final class TileDefaults$2 implements SettingsActivity.OnUriResultListener {
  private TileDefaults defaults;
  private final boolean shortcut;

  TileDefaults$2(TileDefaults tileDefaults, boolean shortcut) {
    this.defaults = tileDefaults;
    this.shortcut = shortcut;
  }

  public void onUriResult(Uri result) {
    // A null result means no image was picked, and nothing changes.
    if (result != null) {
      // The URI is saved before type 2 (BACKGROUND_TYPE_IMAGE), so the image type is never stored
      // without its URI.
      boolean success = defaults.saveStringSetting(shortcut ? TileDefaults.PREF_DEFAULT_SHORTCUT_BACKGROUND_IMAGE: TileDefaults.PREF_DEFAULT_WIDGET_BACKGROUND_IMAGE, result.toString())
              && defaults.saveIntSetting(shortcut ? TileDefaults.PREF_DEFAULT_SHORTCUT_BACKGROUND: TileDefaults.PREF_DEFAULT_WIDGET_BACKGROUND, 2);

      if (!success) {
        Toast.makeText(defaults.getActivity(), "Could not save setting", Toast.LENGTH_SHORT).show();
      } else {
        IconListPreference preview = (shortcut ? defaults.shortcutBackgroundPreference: defaults.widgetBackgroundPreference);
        preview.setValue(String.valueOf(2));
        preview.setThumbnailUri(result);
        preview.setThumbnailBackground(null);
        // The image type shows the alpha seek bar, so visibility is refreshed after setValue.
        defaults.updateBackgroundPreferences();
      }
    }
  }
}
