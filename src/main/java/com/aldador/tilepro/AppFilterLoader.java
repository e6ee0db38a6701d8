/*
 * Chooses, on each reset, between two ways of building the icon-pack settings: if the package has
 * an appfilter XML, as an xml resource or as a file at the root of its assets, an IconXmlMapper
 * built from the same resources, map type, package and mappings is reset and asked for them;
 * otherwise fixed defaults are returned.
 */
package com.aldador.tilepro;

import android.content.res.Resources;

import java.util.HashMap;

public final class AppFilterLoader extends AppFilterBase {

    private boolean hasAppFilter;
    private AppFilterBase appFilterDelegate;

    public AppFilterLoader(Resources res, int mapType, String packageName, HashMap mapping) {
        super(res, mapType, packageName, mapping);
    }

    private static boolean hasAppFilterXml(Resources res, String packageName) {
        // getIdentifier gives 0 when no such xml resource exists, so the assets root is searched
        // next.
        int xmlId = res.getIdentifier("appfilter", "xml", packageName);
        if (xmlId <= 0) {
            try {
                // Check for appfilter.xml from assets instead
                String[] assets = res.getAssets().list("");
                for (int i = 0; i < assets.length; i++) {
                    if (assets[i].equals("appfilter.xml")) {
                        // Found appfilter.xml asset
                        return true;
                    }
                }
            } catch (Exception e) {
                // Assets could not be listed
            }
            // Reached when the asset list has no appfilter.xml or could not be read.
            return false;
        }
        return true;
    }

    @Override
    public final void reset() {
        hasAppFilter = hasAppFilterXml(resources, packageName);
        if (hasAppFilter) {
            appFilterDelegate = new IconXmlMapper(resources, mapType, packageName, iconMappings);
            appFilterDelegate.reset();
        }
    }

    @Override
    public final AppFilterSettings buildIconPack() {
        // Also reached before reset() has run, giving these fixed defaults.
        return hasAppFilter
                ? appFilterDelegate.buildIconPack()
                : new AppFilterSettings(2, true, false, null, null, null, 1.0f);
    }
}
