/*
 * Pairs a fitted text size with the label height measured at it.
 */
package com.aldador.tilepro;

public final class TextFit
{
  int height;
  float textSize;

  public TextFit(int height, float textSize)
  {
    this.height = height;
    this.textSize = textSize;
  }
}
