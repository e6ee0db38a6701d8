/*
 * Lets the owner of a PopupMenu react whenever the menu's window closes.
 */
package com.aldador.tilepro.popup;

/**
 * Told when a PopupMenu closes.
 */
public interface PopupCallbacks {
    void onDismiss();
}
