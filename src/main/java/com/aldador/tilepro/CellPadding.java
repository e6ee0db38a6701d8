/*
 * Horizontal, vertical and extra label padding that placeLabel applies to a tile.
 */
package com.aldador.tilepro;

public final class CellPadding
{
  public int horizontalPadding;
  public int verticalPadding;
  public int extraPadding;
  public boolean isSet = true;

  public CellPadding()
  {
  }
}
