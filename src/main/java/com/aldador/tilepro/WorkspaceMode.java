/*
 * The constants carry no data beyond their name and order.
 */
package com.aldador.tilepro;

/**
 * Size state of the workspace: normal, shrunk, or shrunk while an item is dragged over it.
 */
public enum WorkspaceMode {
    NORMAL, SMALL, SPRING_LOADED
}
