/*
 * Paints a colour swatch by replacing the view's background with a two-layer drawable.
 */
package com.aldador.tilepro.settings;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.aldador.tilepro.colorpicker.CheckeredBackgroundDrawable;

/**
 * A colour swatch: the colour over a checkered ground, so its transparency shows.
 */
public class ColorThumbnail extends View {
    public ColorThumbnail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        // A LayerDrawable draws its array in order, so the checks sit under the colour. A colour
        // with alpha 0x80 lets about half of the pattern show through.
        setBackgroundDrawable(new LayerDrawable(new Drawable[] {
                new CheckeredBackgroundDrawable(getContext()), new ColorDrawable(color)
        }));
    }
}
