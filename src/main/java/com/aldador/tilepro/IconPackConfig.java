/*
 * Records how one kind of icon pack XML is read: the tags and attributes that name items and their
 * drawables, plus optional background, mask, overlay and scale settings.
 */
package com.aldador.tilepro;

final class IconPackConfig {
	 final String resourceName, assetName, itemTag, componentAttr, valueAttr;
         final boolean stripPackage;
	 /**
	  * These fields are not final, so callers set them after construction; a boolean left unset
	  * stays false.
	  */
	 boolean useDefaultIcon, appMapEnabled;
	 String backgroundName; String maskTag, scaleTag;
	 String[] maskAttrs, backIconAttrs, upOnIconAttrs;
	 String backIconTag, upOnIconTag, scaleAttr;
	 float backgroundScale;

	 public IconPackConfig(String resName, String assetName, String itemTag, String componentAttr,
	     String valueAttr, boolean strip) {
	     appMapEnabled = false;
	     this.resourceName = resName;
	     this.assetName = assetName;
	     this.itemTag = itemTag;
	     this.componentAttr = componentAttr;
	     this.valueAttr = valueAttr;
	     this.stripPackage = strip;		
	 }
   }
