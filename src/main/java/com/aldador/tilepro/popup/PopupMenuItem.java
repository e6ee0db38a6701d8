/*
 * Holds one menu entry's data. enabled starts false, so an entry stays grey and untappable unless
 * the caller sets it before build.
 */
package com.aldador.tilepro.popup;

/**
 * One entry of a PopupMenu: its id, its text and whether it can be chosen.
 */
public final class PopupMenuItem {
    public final int id;
    public final String text;
    public boolean enabled;

    public PopupMenuItem(int id, String text) {
        this.id = id;
        this.text = text;
    }
}
