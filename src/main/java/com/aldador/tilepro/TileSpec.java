/*
 * Layout of one tile slot; the copy constructor takes only gravity, text size and line settings,
 * leaving paddings and offset to placeLabel.
 */
package com.aldador.tilepro;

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

  public TileSpec(TileSpec source)
  {
    this.gravity = source.gravity;
    this.textSize = source.textSize;
    this.labelGravity = source.labelGravity;
    this.singleLine = source.singleLine;
    this.maxLines = source.maxLines;
  }
}
