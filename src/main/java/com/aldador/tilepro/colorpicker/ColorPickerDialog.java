/*
 * Builds its layout in code: a ColorThumbnail preview, then one labelled 0–255 SeekBar row per
 * channel. The colour is split into the sliders once. color() rebuilds it from them on every
 * slider change to refresh the preview, and again when OK is pressed to pass it to the listener.
 * Cancel only closes the dialog.
 */
package com.aldador.tilepro.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aldador.tilepro.R;
import com.aldador.tilepro.settings.ColorThumbnail;

/**
 * Picks a colour with one slider per channel over a preview swatch. The alpha slider is hidden
 * until asked for; hidden, it keeps the starting colour's alpha. OK hands the colour to the
 * listener.
 */
public class ColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener,
        DialogInterface.OnClickListener {
    /** Alpha, red, green and blue, in the order of their bits in the colour. */
    private final SeekBar[] channels = new SeekBar[4];
    private final ColorThumbnail preview;
    private ColorChangeListener listener;

    public ColorPickerDialog(Context context, int color) {
        super(context);
        // 16 dp in pixels, which is also the unit for the preview's height (three times) and the
        // label width (four times).
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        preview = new ColorThumbnail(context, null);
        layout.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padding * 3));
        int[] labels = {R.string.color_alpha, R.string.color_red, R.string.color_green, R.string.color_blue};
        for (int i = 0; i < channels.length; i++) {
            LinearLayout row = new LinearLayout(context);
            TextView label = new TextView(context);
            label.setText(labels[i]);
            row.addView(label, new LinearLayout.LayoutParams(padding * 4, ViewGroup.LayoutParams.WRAP_CONTENT));
            channels[i] = new SeekBar(context);
            channels[i].setMax(255);
            // Channel i takes the byte at bit 24 − 8i: for 0x80FF2000 that is alpha 0x80, red
            // 0xFF, green 0x20 and blue 0x00.
            channels[i].setProgress((color >>> (24 - 8 * i)) & 0xFF);
            // The listener is attached after the starting value, so setting the starting values
            // does not call onProgressChanged while some sliders are still at 0.
            channels[i].setOnSeekBarChangeListener(this);
            row.addView(channels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            layout.addView(row);
        }
        // Hiding the alpha row leaves its slider value in place, which is why color() keeps the
        // starting alpha.
        setAlphaSliderVisible(false);
        preview.setColor(color());
        setView(layout);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }

    private int color() {
        // Shifts in each channel's byte in the order alpha, red, green, blue: sliders 128, 255, 32
        // and 0 give 0x80FF2000.
        int color = 0;
        for (SeekBar channel : channels) {
            color = (color << 8) | channel.getProgress();
        }
        return color;
    }

    /**
     * Hides or shows the whole row, label included, through the slider's parent LinearLayout.
     */
    public void setAlphaSliderVisible(boolean visible) {
        ((View) channels[0].getParent()).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setColorChangeListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only OK delivers a colour; without a listener the choice is dropped.
        if (which == BUTTON_POSITIVE && listener != null) {
            listener.onColorChanged(color());
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Any slider change, from the user or from code, refreshes the preview.
        preview.setColor(color());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
