/*
 * Abstract base of the icon pack readers. It only stores, unchanged, what each reader works from,
 * and leaves the reading to a subclass's reset() and buildIconPack().
 */
package com.aldador.tilepro;

import android.content.res.Resources;

import java.util.HashMap;

/**
 * Reads one kind of icon pack: reset() prepares the reader, and buildIconPack() reads the pack,
 * puts its component-to-drawable mappings into iconMappings and returns its settings, or null
 * when the pack holds nothing to read.
 */
public abstract class AppFilterBase {
    /** The icon pack's resources. */
    protected final Resources resources;
    /** The theme type the pack was chosen with. */
    protected final int mapType;
    /** The icon pack's package. */
    protected final String packageName;
    /** Filled by buildIconPack: mapped component name to drawable name. */
    protected final HashMap iconMappings;

    /**
     * The map is kept by reference, not copied, so the entries a subclass puts into iconMappings
     * land in the map the caller passed in.
     */
    protected AppFilterBase(Resources resources, int mapType, String packageName, HashMap iconMappings) {
        this.resources = resources;
        this.mapType = mapType;
        this.packageName = packageName;
        this.iconMappings = iconMappings;
    }

    public abstract void reset();

    public abstract AppFilterSettings buildIconPack();
}
