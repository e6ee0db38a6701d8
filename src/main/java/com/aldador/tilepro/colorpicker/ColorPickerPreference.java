/*
 * Shows a colour as a swatch in a preference row and lets the user pick a new one in a dialog. A
 * click creates a ColorPickerDialog seeded with the current colour and registers this row as its
 * ColorChangeListener. The dialog's answer comes back through onColorChanged. That method asks the
 * optional ColorPickerListener and, if it agrees, stores the colour and calls notifyChanged, so
 * onBindView draws the swatch again.
 */
package com.aldador.tilepro.colorpicker;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldador.tilepro.R;
import com.aldador.tilepro.TileLayoutConfig;
import com.aldador.tilepro.settings.ColorThumbnail;

/**
 * A settings row with a swatch of its colour. A click opens a ColorPickerDialog; the chosen
 * colour is shown only when the listener, if any, accepts it. Nothing is saved here.
 */
public class ColorPickerPreference extends Preference implements ColorChangeListener {
    /**
     * Opaque black until setCurrentColor is called, since the top byte of an Android colour int is
     * alpha.
     */
    private int color = 0xFF000000;
    private ColorPickerListener listener;

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentColor(int color) {
        this.color = color;
        // notifyChanged makes the list bind the row again, so onBindView builds a swatch with this
        // colour.
        notifyChanged();
    }

    public void setOnColorChangedListener(ColorPickerListener listener) {
        this.listener = listener;
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        return ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.list_preference, parent, false);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        ViewGroup widgetFrame = (ViewGroup) view.findViewById(android.R.id.widget_frame);
        // A row's view can be bound more than once, so the frame is cleared first; without this,
        // each bind would add another swatch.
        widgetFrame.removeAllViews();
        ColorThumbnail thumbnail = new ColorThumbnail(getContext(), null);
        thumbnail.setColor(color);
        // The swatch is a square whose side is TileLayoutConfig.labelHeight pixels.
        widgetFrame.addView(thumbnail, new ViewGroup.LayoutParams(TileLayoutConfig.labelHeight,
                TileLayoutConfig.labelHeight));
        widgetFrame.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onClick() {
        ColorPickerDialog dialog = new ColorPickerDialog(getContext(), color);
        dialog.setColorChangeListener(this);
        // With the alpha slider visible, the picked colour can be translucent, which the checkered
        // swatch makes visible.
        dialog.setAlphaSliderVisible(true);
        dialog.show();
    }

    @Override
    public void onColorChanged(int color) {
        // With no listener every colour is taken; with one, a false answer leaves both the stored
        // colour and the swatch as they were.
        if (listener == null || listener.onColorChanged(this, color)) {
            setCurrentColor(color);
        }
    }
}
