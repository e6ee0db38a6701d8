/*
 * Shared look for message text in preference rows: a condensed sans-serif typeface, a text color
 * and a left padding of 8 density-independent pixels.
 */
package com.aldador.tilepro.settings;

import android.graphics.Typeface;

import com.aldador.tilepro.TileLayoutConfig;

public class MessagePreferenceConfig {
	public static final Typeface TYPEFACE = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
	public static final Integer TEXT_COLOR = 0xff33b5e5;
	/**
	 * Converts 8 dp to pixels with rounding; density 1.5 gives 12.5, which the cast truncates to
	 * 12.
	 */
	public static final int LEFT_PADDING = (int) ((8 * TileLayoutConfig.density + 0.5f));
}
