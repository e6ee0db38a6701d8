package com.aldador.tilepro.settings;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.aldador.tilepro.BitmapThumbnailDrawable;

/**
 * Receives the bitmap picked for the default icon.
 */
final class TileDefaults$1 implements SettingsActivity.OnBitmapResultListener {
  private TileDefaults defaults;

 TileDefaults$1(TileDefaults tileDefaults) {
    this.defaults = tileDefaults;
  }

  public void onBitmapResult(Bitmap result) {
    // A null result means nothing was picked, and settings and the preference stay unchanged.
    if (result != null) {
      // The bitmap is saved first, so icon type 1 is stored only when its image was saved.
      boolean success = defaults.saveBitmapSetting(TileDefaults.PREF_DEFAULT_ICON_IMAGE, result)
              && defaults.saveIntSetting(TileDefaults.PREF_DEFAULT_ICON, 1);

      if (!success) {
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast
                .makeText(defaults.getActivity(), "Could not save setting", 0).show();
      } else {
        defaults.defaultIconPreference.setValue(String
                .valueOf(1));
        defaults.defaultIconPreference.setThumbnailDrawable(new BitmapThumbnailDrawable(result));
      }
    }
  }
}
