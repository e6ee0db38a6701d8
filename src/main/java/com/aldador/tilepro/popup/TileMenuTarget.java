package com.aldador.tilepro.popup;

/**
 * Receives the entry chosen in a PopupMenu.
 */
public interface TileMenuTarget {
    /**
     * @param menu The menu
     * @param position The entry's position in the menu
     * @param id The entry's id
     */
    void onItemClick(PopupMenu menu, int position, int id);
}
