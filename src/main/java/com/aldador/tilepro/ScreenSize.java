package com.aldador.tilepro;

/**
 * Coarse screen class; an undefined layout size is treated as SMALL.
 */
public enum ScreenSize
{
  SMALL,
  NORMAL,
  LARGE,
  XLARGE, 
  // more than 6.5 inch xlarge
  TABLET;

  private ScreenSize()
  {
  }
}
