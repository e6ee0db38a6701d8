/*
 * One-method callback, so an implementer holds all its state in fields.
 */
package com.aldador.tilepro;

/** What a DelayedRunner calls, in onSetup, when its alarm goes off. */
public interface WorkspaceListener {
    void onSetup();
}
