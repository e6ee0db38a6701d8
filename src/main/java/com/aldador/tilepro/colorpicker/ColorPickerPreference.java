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

/** Skeleton of ColorPickerPreference: real work comes with issue 12. */
public class ColorPickerPreference extends android.preference.Preference {
    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public void setColor(int p0) {
        throw new UnsupportedOperationException("issue 12");
    }
    public void setColorPickerListener(ColorPickerListener p0) {
        throw new UnsupportedOperationException("issue 12");
    }
    public void setCurrentColor(int p0) {
        throw new UnsupportedOperationException("issue 12");
    }
    public void setOnColorChangedListener(ColorPickerListener p0) {
        throw new UnsupportedOperationException("issue 12");
    }
}
