/*
 * Plain record of one screen cell; the spans default to 1×1, and the public fields are unchecked.
 */
package com.aldador.tilepro;

import android.view.View;

/**
 * A cell of a screen: the view in it (null for an empty cell), its screen, cell and span.
 */
public class ShortcutInfo {
    public View cell;
    public int cellX;
    public int cellY;
    public int screen;
    public int spanX = 1;
    public int spanY = 1;
}
