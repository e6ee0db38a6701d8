package com.aldador.tilepro;

/**
 * Callback receiving a color value
 */
public interface ColorCallback {
    /**
     * @param color The color value
     */
    void onColorSelected(int color);
}
