/*
 * Owns one DelayedRunner that the workspace uses as its paging alarm.
 */
package com.aldador.tilepro;

/** Holds the workspace's page-switch alarm for dragging over a shrunk workspace. */
public final class DragHandler {
    public final DelayedRunner alarm = new DelayedRunner();
}
