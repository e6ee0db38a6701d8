package com.aldador.tilepro.settings;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

/**
 * OK handler of the custom title dialog.
 */
final class TileDefaults$3 implements DialogInterface.OnClickListener {
  private TileDefaults defaults;
  private final EditText titleInput;

  TileDefaults$3( TileDefaults tileDefaults , final EditText titleInput) {
    this.defaults = tileDefaults;
    this.titleInput = titleInput;
  }

  public void onClick(DialogInterface dialogInterface, int i) {
    // The text is saved exactly as typed, even when empty.
    String text = titleInput.getText().toString();
    // The text is saved before type 1 (TITLE_TYPE_CUSTOM), so custom is stored only together with
    // its text.
    boolean success = defaults.saveStringSetting(TileDefaults.PREF_DEFAULT_TITLE_TEXT, text)
            && defaults.saveIntSetting(TileDefaults.PREF_DEFAULT_TITLE, 1);

    if (!success) {
      Toast
              .makeText(defaults.getActivity(), "Could not save setting", 0).show();
    } else {
      defaults.defaultTitlePreference.setMessageText(text);
      defaults.defaultTitlePreference.setValue(String
              .valueOf(1));
    }
  }
}
