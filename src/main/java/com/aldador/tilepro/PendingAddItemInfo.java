package com.aldador.tilepro;

/**
 * An item dragged onto a screen from outside it, added to the launcher only once dropped.
 */
public class PendingAddItemInfo extends ItemInfo {
}
