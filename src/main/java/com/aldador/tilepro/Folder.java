package com.aldador.tilepro;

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

/** Skeleton of Folder: real work comes with issue 5. */
public class Folder extends android.view.View {
    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public void close() {
        throw new UnsupportedOperationException("issue 5");
    }
    public void completeDragExit() {
        throw new UnsupportedOperationException("issue 5");
    }
    public FolderInfo getInfo() {
        throw new UnsupportedOperationException("issue 5");
    }
}
