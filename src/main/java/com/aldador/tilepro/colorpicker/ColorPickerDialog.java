package com.aldador.tilepro.colorpicker;

import android.app.*;
import android.appwidget.*;
import android.content.*;
import android.content.pm.*;
import android.content.res.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.net.Uri;
import android.os.*;
import android.preference.PreferenceFragment;
import android.preference.Preference;
import android.preference.TwoStatePreference;
import android.util.*;
import android.view.*;
import android.view.animation.*;
import android.animation.*;
import android.widget.*;
import java.util.*;

/** Skeleton of ColorPickerDialog: real work comes with issue 12. */
public class ColorPickerDialog extends android.app.Dialog {
    public ColorPickerDialog(Context p0, int p1) {
        super(p0);
    }
    public void setAlphaSliderVisible(boolean p0) {
        throw new UnsupportedOperationException("issue 12");
    }
    public void setColorChangeListener(ColorChangeListener p0) {
        throw new UnsupportedOperationException("issue 12");
    }
}
