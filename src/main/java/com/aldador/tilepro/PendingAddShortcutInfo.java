package com.aldador.tilepro;

/**
 * A shortcut being dragged onto a screen; it keeps its size while it drops.
 */
public final class PendingAddShortcutInfo extends PendingAddItemInfo {
}
