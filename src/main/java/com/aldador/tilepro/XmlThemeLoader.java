/*
 * Reads an icon pack described by two XML documents, appdrawable and appfilter, into an
 * AppFilterSettings. buildIconPack loads each document by name through loadFromResourcesOrAssets,
 * which tries the pack's xml resource and then an asset file of the same name. parseSection then
 * routes the parser by document name. appdrawable yields the back and upon drawable lists, a fixed
 * scale and no mask. appfilter adds component-to-drawable pairs to iconMappings and sets map type
 * 0.
 */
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

public final class XmlThemeLoader extends AppFilterBase
{

    
    public XmlThemeLoader(Resources resources, int type, String pkgName, HashMap x)
    {
    	super(resources, type, pkgName, x);
    }

    /**
     * Both sources are checked on every call. A document found both as an xml resource and as an
     * asset is parsed twice: for appdrawable the asset's lists replace the resource's, while for
     * appfilter both add entries. A missing document leaves settings untouched.
     */
    private void loadFromResourcesOrAssets(String resource, AppFilterSettings settings)
    {
        int xmlId = resources.getIdentifier(resource, "xml", packageName);
        if(xmlId > 0)
        {
            XmlResourceParser parser = resources.getXml(xmlId);
            try
            {
                
                // Parse errors are logged and swallowed so the asset lookup below still runs; the
                // parser is closed either way.
                parseSection(parser, resource, settings);
            }
            catch(Exception exception)
            {
                Log.d("IconXMLMapper","Could not build");

                exception.printStackTrace();
            }
            finally
            {
                parser.close();
            }
        }
        
        
	    String fileName = resource + ".xml";
	    try
	    {
	        // Only the root of the pack's assets is listed, and the name must match exactly, as in
	        // appfilter.xml. A failure to list is ignored.
	        String assetNames[] = resources.getAssets().list("");
	        int assetCount = assetNames.length;
	        for(int index = 0; index < assetCount; index++)
	        {
	            String assetName = assetNames[index];
	            if(assetName.equals(fileName))
	                try (InputStream is = resources.getAssets().open(fileName))
	                {
	        
	        			// The asset is read as UTF-8 by a plain pull parser without namespaces.
	        			// try-with-resources closes the stream after parsing.
	        			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		                factory.setNamespaceAware(false);
	        			
		                XmlPullParser xpp = factory.newPullParser();
	        			xpp.setInput( is, "UTF-8" );
	                    parseSection(xpp, resource, settings);
	                }
	                catch(Exception e)

	                {
	                	Log.d("IconXMLMapper","Error loading theme");
                        e.printStackTrace();
	                }
	            	Log.d("IconXMLMapper","assets=" + assetName);
	        }

	    }
	    catch(IOException e)
	    {
	    }
        
    }

    /**
     * Each Image start tag with non-empty img and id attributes maps every component that
     * componentsByIcon gives for that id to the img drawable. Tags missing either attribute, or
     * with no components, are skipped. A parse error stops the scan but keeps the entries already
     * added.
     */
    private void parseImageMappings(XmlPullParser xpp, AppFilterSettings settings)
    {
    	
        ThemeIconMap t = new ThemeIconMap();
    	
        try
        {
    	    int i = xpp.getEventType();
	        while(i != 1)
	        {
	            if(i == 2 && xpp.getName().equals("Image"))
	            {
                    //Get the drawable name
                     String drawableName = xpp.getAttributeValue(null, "img");
                        
                        //Get the id name
                    String idName = xpp.getAttributeValue(null, "id");
		            
                    if(drawableName != null && drawableName.length() > 0 && idName!=null && idName.length() > 0)
                    {
                        String aidName[] = (String[])t.componentsByIcon.get(idName);
                        if(aidName != null && aidName.length > 0)
                        {
                            for(int j = 0; j < aidName.length; j++)
					        {
						        iconMappings.put(aidName[j], drawableName);
					        }
                         }
                     }
  	            }
                i = xpp.next();
	  	    }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            Log.d("IconXMLMapper","Error loading icon pack!");
        }
        // Set even after an error. Map type 0 makes ComponentNameMapper produce package/class
        // keys.
        settings.mapType = 0;
    }

    /**
     * Any section name other than these two is ignored.
     */
    private void parseSection(XmlPullParser xpp, String section, AppFilterSettings setting)
    {
        if(section.equals("appdrawable"))
        {
            List iconBacks = new ArrayList();
            List iconUpons = new ArrayList();
            
            try
            {
			    
        		int i = xpp.getEventType();
                // The flags record which section the parser is in: they are set on the opening tag
                // and cleared on the matching end tag. If both are set, as with iconupon nested in
                // iconback, images count as backs.
                boolean isIconBack = false;
                boolean isIconUpon = false;
        	    while(i != 1) //XmlPullParser.END_DOCUMENT
	            {
	                if(i == 2)// XmlPullParser.START_TAG
	                {
                        String tag = xpp.getName();
                        if(tag.equals("iconback"))
                        {
                            //Parser is in icon back section
                            isIconBack = true;
                        }
                        else if(tag.equals("iconupon"))
		                {
                            //Parser is in icon upon section
			                isIconUpon = true;
		                }
                        else if(tag.equals("Image"))
                        {
		                    String drawableName = xpp.getAttributeValue(null, "img");
		                    if(drawableName != null && drawableName.length() > 0)
		                    {
		                        if(isIconBack)
		                        {
		                            iconBacks.add(drawableName);
		                        }
 		                        else if(isIconUpon)
		                        {
		                            iconUpons.add(drawableName);
		                        }
		                        else
		                        {
		                            // An Image outside both sections throws, and the catch below
		                            // turns that into a logged stop; drawables read before it are
		                            // kept.
		                            throw new IllegalStateException((new StringBuilder()).append("Unknown drawable type: ").append(drawableName).toString());
                                }
                            }
		                }
                    }
	               else if( i == 3 ) // XmlPullParser.END_TAG
        	       {
	                    String tag = xpp.getName();
                        if(tag.equals("iconupon"))
		                {
		                    isIconUpon = false;
		                }
 
                        else if(tag.equals("iconback"))
                        {
                            isIconBack = false;
                        }
                    }
                    i = xpp.next();
	            }
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                Log.d("IconXMLMapper","Error loading icon pack!");
              }
              // Assigned after the try, so even a failed parse gives partial lists, no mask and a
              // scale of 0.7. IconCacheBuilder then draws icons that do not come from the pack at
              // 70 percent of the icon size.
              setting.iconMask=null;
	        setting.iconBacks = iconBacks;
	        setting.iconUpons = iconUpons;
            setting.defaultScale=(float)0.7;
        } 
        else if(section.equals("appfilter"))
        {
            parseImageMappings(xpp, setting);
        }
    }

    /**
     * No state is kept between runs, because buildIconPack starts from new settings on each call.
     */
    @Override
    public final void reset()
    {

    }

    /**
     * directMap false makes component names keys into iconMappings rather than drawable names.
     * alwaysTemplate false leaves pack drawables without layers. This method never returns null,
     * so IconCacheBuilder's null fallback does not apply to this loader.
     */
    @Override
    public final AppFilterSettings buildIconPack()
    {
        AppFilterSettings settings = new AppFilterSettings();
        settings.directMap = false;
        settings.alwaysTemplate = false;
        // appdrawable fills the layer fields and appfilter fills the mappings and mapType, so
        // neither overwrites the other.
        loadFromResourcesOrAssets("appdrawable",settings);
        loadFromResourcesOrAssets("appfilter",settings);
        return settings;
    }

}
