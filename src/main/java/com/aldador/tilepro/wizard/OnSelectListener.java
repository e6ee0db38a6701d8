package com.aldador.tilepro.wizard;

/**
 * Callback for when an item is selected.
 */
public interface OnSelectListener {
    /**
     * Receives the entry of the group's values array for the clicked item.
     */
    void onSelect(CharSequence value);
}
