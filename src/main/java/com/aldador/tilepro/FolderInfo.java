/*
 * Holds a folder's state: its type is fixed to ITEM_TYPE_FOLDER on creation, and opened tells
 * Folder.onClick whether a close is still due, with Folder.close clearing it.
 */
package com.aldador.tilepro;

import java.util.ArrayList;

/**
 * A folder on a screen; its items are stored with the folder's id as their container.
 */
public class FolderInfo extends ItemInfo {
    public boolean opened;
    /** The apps the folder holds, in the order they joined it. */
    public final ArrayList<AppShortcutInfo> contents = new ArrayList<AppShortcutInfo>();

    public FolderInfo() {
        itemType = ITEM_TYPE_FOLDER;
    }
}
