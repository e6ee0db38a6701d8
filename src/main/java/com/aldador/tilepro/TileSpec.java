package com.aldador.tilepro;

/**
 * Label layout for one tile span. The copy constructor copies only the style fields, so paddings
 * and extraOffset start at 0.
 */
public final class TileSpec
{
  int paddingTop;
  int paddingBottom;
  int paddingLeft;
  int paddingRight;
  int extraOffset;
  int gravity;
  float textSize;
  int labelGravity;
  boolean singleLine;
  int maxLines;

  public TileSpec()
  {
  }

  public TileSpec(TileSpec paramTileSpec)
  {
    this.gravity = paramTileSpec.gravity;
    this.textSize = paramTileSpec.textSize;
    this.labelGravity = paramTileSpec.labelGravity;
    this.singleLine = paramTileSpec.singleLine;
    this.maxLines = paramTileSpec.maxLines;
  }
}
