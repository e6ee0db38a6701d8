package com.aldador.tilepro;

/**
 * A folder on a screen; its items are stored with the folder's id as their container.
 */
public class FolderInfo extends ItemInfo {
    public boolean opened;

    public FolderInfo() {
        itemType = ITEM_TYPE_FOLDER;
    }
}
