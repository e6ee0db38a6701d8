/*
 * Holder of an icon pack's settings, with public fields that a reader fills through either
 * constructor; it has no logic and checks nothing.
 */
package com.aldador.tilepro;

import java.util.List;

/**
 * What an icon pack reader found: how activities are named in the pack (a ComponentNameMapper
 * type), whether that name is the drawable itself, whether pack icons are composed too, and the
 * back, upon and mask layers with the scale of the app icon inside them.
 */
public final class AppFilterSettings {
    public int mapType;
    public boolean directMap;
    public boolean alwaysTemplate;
    public List iconUpons;
    public List iconBacks;
    public String iconMask;
    public float defaultScale;

    /**
     * Leaves every field at Java's default (0, false, null, 0f), so a reader that uses this form
     * sets each field itself.
     */
    public AppFilterSettings() {
    }

    public AppFilterSettings(int mapType, boolean directMap, boolean alwaysTemplate, List iconUpons,
            List iconBacks, String iconMask, float defaultScale) {
        this.mapType = mapType;
        this.directMap = directMap;
        this.alwaysTemplate = alwaysTemplate;
        this.iconUpons = iconUpons;
        this.iconBacks = iconBacks;
        this.iconMask = iconMask;
        this.defaultScale = defaultScale;
    }
}
