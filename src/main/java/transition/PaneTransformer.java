package transition;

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

/** Skeleton of PaneTransformer: real work comes with issue 3. */
public interface PaneTransformer {
    void transformBottom(View p0, float p1, int p2, int p3, int p4);
    void transformEnd(View p0, float p1, int p2, int p3, int p4);
    void transformStart(View p0, float p1, int p2, int p3, int p4);
    void transformTop(View p0, float p1, int p2, int p3, int p4);
}
