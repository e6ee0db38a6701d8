/*
 * Scans one folder for .ttf files and reads each font's own name with TTFAnalyzer, returning
 * name-to-path pairs.
 */
package com.aldador.tilepro.settings;

import java.io.File;
import java.util.HashMap;

/**
 * Finds the device's TrueType fonts.
 */
public class FontUtil {
    /** The folder searched; only a test points it elsewhere. */
    static String fontFolder = "/system/fonts";

    private FontUtil() {
    }

    /**
     * Maps the name inside each .ttf file of the font folder to the file's path, which is the
     * value a font setting stores. Files whose name cannot be read are left out.
     */
    public static HashMap<String, String> enumerateFonts() {
        HashMap<String, String> fonts = new HashMap<String, String>();
        // listFiles returns null when the folder is missing or cannot be read, and the result is
        // then an empty map.
        File[] files = new File(fontFolder).listFiles();
        if (files != null) {
            for (File file : files) {
                // The extension check ignores case, so .TTF also matches; other font formats are
                // skipped.
                if (file.getName().toLowerCase().endsWith(".ttf")) {
                    String name = new TTFAnalyzer().getTtfFontName(file.getAbsolutePath());
                    if (name != null) {
                        // When two files have the same font name, only the one listed last is
                        // kept, and listFiles gives no fixed order.
                        fonts.put(name, file.getAbsolutePath());
                    }
                }
            }
        }
        return fonts;
    }
}
