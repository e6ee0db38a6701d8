/*
 * Names the only mode the launcher can be in, the workspace of screens.
 */
package com.aldador.tilepro;

/**
 * What the launcher shows: the workspace of screens.
 */
public enum LauncherMode {
    WORKSPACE
}
