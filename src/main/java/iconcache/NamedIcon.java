/*
 * An immutable pair of a cache key and its bitmap: both fields are final, set once by the
 * constructor, and not checked for null.
 */
package iconcache;

import android.graphics.Bitmap;

/**
 * An icon under the name the icon cache stores it by: "package/class" for an activity, or the
 * name of a layer (IconBack, IconUpon, IconMask, DefaultIcon).
 */
public final class NamedIcon {
    public final String name;
    public final Bitmap bitmap;

    public NamedIcon(String name, Bitmap bitmap) {
        this.name = name;
        this.bitmap = bitmap;
    }
}
