package com.aldador.tilepro;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Maps components to icons defined in a theme's xml resource or xml asset.
 */
public final class IconXmlMapper extends AppFilterBase {

    /** image names */
    private final static String[] IMAGE_NAMES = { "img", "img1", "img2", "img3", "img4", "img5",
	                                          "img6", "img7", "img8", "img9" };

    /** Default appfilter icon map */
    private final static IconPackConfig APP_FILTER_TYPE;

    /** Default appmap icon map */
    private final static IconPackConfig APP_MAP_TYPE;

    static {
	// Arguments are the resource name "appfilter", the asset "appfilter.xml", the item tag "item",
	// the component attribute "component", the value attribute "drawable", and no package
	// stripping. Appfilter keys keep the whole component string.
	APP_FILTER_TYPE = new IconPackConfig("appfilter", "appfilter.xml", "item", "component", "drawable", false);
        APP_FILTER_TYPE.useDefaultIcon = false; // theme is responsible for this
        APP_FILTER_TYPE.backIconTag = "iconback";
        // The same IMAGE_NAMES array serves the back, upon and mask tags. Their attributes are
        // read in the order img, img1 … img9.
        APP_FILTER_TYPE.backIconAttrs = IMAGE_NAMES;        
        APP_FILTER_TYPE.upOnIconTag = "iconupon";
        APP_FILTER_TYPE.upOnIconAttrs = IMAGE_NAMES;        
        APP_FILTER_TYPE.maskTag = "iconmask";
        APP_FILTER_TYPE.maskAttrs = IMAGE_NAMES;
        APP_FILTER_TYPE.scaleTag = "scale";
        APP_FILTER_TYPE.scaleAttr = "factor";
    }

    static {
	// Appmap items are read as <item class=... name=...>. Stripping is on, so a "package/class"
	// value keeps only its class part.
	APP_MAP_TYPE = new IconPackConfig("appmap", "appmap.xml", "item", "class", "name", true);
	APP_MAP_TYPE.useDefaultIcon = true; // theme is not responsible for this
        APP_MAP_TYPE.backgroundName = "appicon_background";
        // This scale applies only when useDefaultIcon is true, where it seeds the scale factor.
        // For appfilter it is ignored, and the scale tag decides instead.
        APP_MAP_TYPE.backgroundScale = 0.75f; // default scale for appmap themes
	APP_MAP_TYPE.appMapEnabled = true;
    }

    /** type of mapper to use */
    private IconPackConfig mapType;

    /**
     * Create the IconMapper
     * @param res               The owner resources
     * @param type              The TYPE of mapper to use
     * @param pkgName           Package to find resources in - must be a theme
     * @param componentNameMap  component name map to use (must be theme map)
     */
    public IconXmlMapper(Resources res, int type, String pkgName, HashMap componentNameMap) {
	super(res, type, pkgName, componentNameMap);
	// Types 0 to 3 all share the appfilter config and 4 uses appmap. Any other value throws here,
	// so a bad type fails at construction rather than at build time.
	switch (type) {
	case 0:
	case 1:
	case 2:
	case 3:
            // Both configs are static and shared. Changing one of their non-final fields changes
            // every mapper of that type.
            this.mapType = APP_FILTER_TYPE;
            break;
	case 4:
            this.mapType = APP_MAP_TYPE;
            break;
	default:
	    throw new IllegalArgumentException("IconXMLMapper: unknown type " + type);
	}
    }

    /**
     * Loads icon pack definitions and returns in a single object.
     * @param name - the name of the asset file
     * @param type - the type of load to perform
     * @return the parsed settings, or null if the asset could not be loaded
     */
    private AppFilterSettings loadIconPack(String name, IconPackConfig type) {
       // Stays null if the asset cannot be opened or the parser cannot be set up. Errors during
       // parsing are caught inside parseIconXml, so partial settings can still come back.
       AppFilterSettings settings = null;
           
       // try to load the xml file from assets; the stream is closed when the try ends
       try (InputStream assetStream = resources.getAssets().open(name)) {
           XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
           // With namespaces off, getAttributeValue(null, name) matches plain attribute names.
           factory.setNamespaceAware(false);
           XmlPullParser xpp = factory.newPullParser();
           xpp.setInput(assetStream, "UTF-8");
          settings = parseIconXml(xpp, type);
       } catch(Exception e) {
           Log.d("IconXMLMapper", "Error loading theme");
           e.printStackTrace();
           return settings;
       }

       return settings;
    }

    /**
     * Parses an icon pack xml file, filling the component map and returning the icon pack settings
     * @param xpp - an xml parser
     * @param type - the type of load to perform
     * @return the parsed settings
     */
    private AppFilterSettings parseIconXml(XmlPullParser xpp, IconPackConfig type) {
        String itemTag = type.itemTag;
        String componentAttr = type.componentAttr;
        String drawableAttr = type.valueAttr;
        boolean stripPackage = type.stripPackage;
        boolean appMap = type.appMapEnabled;
        // When the config supplies a default icon, the theme's iconback, iconupon, iconmask and
        // scale tags are never read.
        boolean findDefaultIcon = !type.useDefaultIcon;
        String backIconTag = type.backIconTag;
        String upOnIconTag = type.upOnIconTag;
        String maskIconTag = type.maskTag;
        String scaleIconTag = type.scaleTag;
    	
        String maskIcon = null;
        // Scale stays 1 unless the config or a scale tag sets it.
        float scaleFactor = 1;
        List backIcons = new ArrayList();
        List upOnIcons = new ArrayList();

        Log.d("IconXMLMapper", "findDefaultIcon=" + findDefaultIcon);
        String backgroundName = null;
        // For appmap, the configured background name is the first back icon and the configured
        // scale is used.
        if (!findDefaultIcon) {
            backgroundName = type.backgroundName;
            if (backgroundName != null) { 
        	backIcons.add(backgroundName);
            }
            scaleFactor = type.backgroundScale;
        }

        try {
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {                	
                    String tag = xpp.getName();

                    // The item tag is tested first, so an item element is never also read as a
                    // back, upon, mask or scale tag.
                    if (tag.equals(itemTag)) {
                        String componentStr = xpp.getAttributeValue(null, componentAttr);
                        String drawableStr = xpp.getAttributeValue(null, drawableAttr);
                        if (componentStr != null) {
                            // "ComponentInfo{com.android.settings/com.android.settings.ApplicationSettings}"
                            // becomes the text between the braces. Without a closing brace,
                            // everything after "{" is kept.
                            if (componentStr.contains("{")) {
                                // ComponentInfo{com.android.settings/com.android.settings.ApplicationSettings}
                                try {
                                    componentStr = componentStr.substring(componentStr.indexOf("{") + 1);
                                    if (componentStr.contains("}")) {
                                        componentStr = componentStr.substring(0, componentStr.indexOf("}"));
                                    }
                                } catch (Exception e1) {
                                    Log.e("IconXMLMapper", "Error parsing component: " + componentStr);
                                    componentStr = null;
                                }
                            }
                            if (stripPackage && componentStr.contains("/")) {
                                // package/class: keep the class part, expanding a leading '.'
                                String parts[] = componentStr.split("/");
                                // Values with more than one slash split into more than two parts
                                // and are logged instead of expanded.
                                if (parts.length == 2) {
                                    String pname = parts[1];
                                    // A leading '.' is joined to the package: "com.foo" + ".Main"
                                    // gives "com.foo.Main".
                                    if (pname.charAt(0) == '.') {
                                         pname = parts[0] + parts[1];
                                    }
                                    componentStr = pname;
                                } else {
                                    Log.e("IconXMLMapper", "Error caching component: " + componentStr);
                                    componentStr = null;
                                }
                            }
                            // A later item with the same component overwrites an earlier one.
                            // drawableStr is null when the item has no value attribute.
                            iconMappings.put(componentStr, drawableStr);
                        }
                    } else if (findDefaultIcon) {                        
                        if (tag.equals(backIconTag)) {
                            // Every non-empty img attribute is added, after any configured
                            // background.
                            for (String curAttr : type.backIconAttrs) {
                                String icon = xpp.getAttributeValue(null, curAttr);                            
                                if (icon != null && icon.length() > 0) {
                                    backIcons.add(icon);
                                }
                            }
                        } else if (tag.equals(upOnIconTag)) {
                            for (String curAttr : type.upOnIconAttrs) {
                                String icon = xpp.getAttributeValue(null, curAttr);                            
                                if (icon != null && icon.length() > 0) {
                                    upOnIcons.add(icon);
                                }
                            }
                        } else if (tag.equals(maskIconTag)) {
                            // Only the first non-null attribute is kept, and an empty value is
                            // accepted here. A later iconmask tag replaces an earlier one.
                            for (String curAttr : type.maskAttrs) {
                                String mask = xpp.getAttributeValue(null, curAttr);
                                if (mask != null) {
                                    maskIcon = mask;
                                    break;
                                }
                            }
                        } else if (tag.equals(scaleIconTag)) {
                            try {
                                // A missing attribute makes Float.valueOf throw, as does
                                // unreadable text. Either way the scale resets to 1, even if an
                                // earlier scale tag set another value.
                                float scaleFactor2 = Float.valueOf(xpp.getAttributeValue(null, type.scaleAttr));
                                scaleFactor = scaleFactor2;
                            } catch (Exception e) {
                                // missing or unreadable factor
                                scaleFactor = 1;
                            }
                        }
                    }
                }
                // A parser error leaves the loop through the outer catch, keeping everything read
                // up to that point.
                eventType = xpp.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("IconXMLMapper", "Error loading icon pack!");
        }
        
        // Settings are returned even after a parse error, holding whatever was collected.
        return new AppFilterSettings(stripPackage ? 1 : 0, false, appMap,
                upOnIcons, backIcons, maskIcon, scaleFactor);
    }

    /**
     * Nothing to reset in this mapper.
     */
    @Override
    public final void reset() {
    }    

    /**
     * Finds icons mapped in the theme's xml resource, or else in its xml asset,
     *  and returns the app filter settings.
     *  Does not load or parse anything if it cannot find the asset to load from.
     */
    @Override
    public final AppFilterSettings buildIconPack() {
        AppFilterSettings settings = null;
        IconPackConfig type = mapType;
        
        // The compiled xml resource takes precedence over the asset. getIdentifier returns 0 when
        // the name is absent, hence the rid > 0 check.
        if (type.resourceName != null) {
            int rid = resources.getIdentifier(type.resourceName, "xml", packageName);
            if (rid > 0) {
                // XmlResourceParser is an XmlPullParser, so resources and assets share one parse
                // path.
                XmlResourceParser xpp = resources.getXml(rid);
                try {
                    return parseIconXml(xpp, type);
                } catch (Exception e) {
                    Log.d("IconXMLMapper", "Could not build");
                    e.printStackTrace();                    
                    return settings;
                } finally {
                    xpp.close();
                }
            }
        }
        if (type.assetName != null) {
            try {
                // Only the asset root is listed, so an asset file inside a subdirectory is never
                // found.
                String[] assets = resources.getAssets().list("");
                /* Check that type.assetName exists, so we don't waste time parsing it */
                for (String curName : assets) {
                    if (curName.equals(type.assetName)) {
                         settings = loadIconPack(type.assetName, type);
                         return settings;
                    }
                    Log.d("IconXMLMapper", "assets=" + curName);
                }
            } catch (IOException e) {
                // If the assets cannot be listed, null is returned and nothing is parsed.
                return settings;
            }
        }

        return settings;
    }

}
