package com.aldador.tilepro;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Text measuring helpers that share one static TextPaint. Each call changes its typeface and size,
 * so calls from different threads would interfere.
 */
final class TextMeasure
{
  private static TextPaint sharedPaint = new TextPaint(1);
  private static Rect sharedRect = new Rect();
  private static Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
  private static Canvas canvas = new Canvas();

  /**
   * Height of the text wrapped at paramInt pixels, with embedded newlines honored.
   */
  public static int measureStaticHeight(String paramString, Typeface paramTypeface, float paramFloat, int paramInt)
  {
    sharedPaint.setTypeface(paramTypeface);
    sharedPaint.setTextSize(paramFloat);
    StaticLayout localStaticLayout = new StaticLayout(paramString, 0, paramString.length(), sharedPaint, paramInt, alignment, 1.0F, 0.0F, true);
    int i = localStaticLayout.getHeight();
    return i;
  }

  /**
   * Returns {width, height} of the tight ink bounds, not the advance width.
   */
  public static int[] measureTextBounds(String paramString, Typeface paramTypeface, float paramFloat)
  {
    sharedPaint.setTypeface(paramTypeface);
    sharedPaint.setTextSize(paramFloat);
    Rect rect = new Rect();
    sharedPaint.getTextBounds(paramString, 0, paramString.length(), rect);
    return new int[] {rect.right - rect.left, rect.bottom - rect.top};
  }

  /**
   * Finds the largest text size that fits paramInt2 by paramInt3 pixels in at most paramInt1
   * lines.
   */
  public static TextFit fitTextSize(String paramString, Typeface paramTypeface, int paramInt1, int paramInt2, int paramInt3)
  {
    sharedPaint.setTypeface(paramTypeface);
    if (paramInt1 > 1)
    {
      // binary search for the largest size that fits the lines and the height
      float low = 4.0F;
      float high = 100.0F;
      int i = 0;
      while (high - low > 2.0F)
      {
	float mid = (high + low) / 2.0F;
	sharedPaint.setTextSize(mid);
	StaticLayout localStaticLayout = new StaticLayout(paramString, 0, paramString.length(), sharedPaint, paramInt2, alignment, 1.0F, 0.0F, true);
	i = localStaticLayout.getHeight();
	if ((i < paramInt3) && (localStaticLayout.getLineCount() <= paramInt1))
	{
	  low = mid;
	  continue;
	}
	high = mid;
      }
      // The height returned is measured at low, the size returned. If nothing fits, low stays
      // at 4.
      i = measureStaticHeight(paramString, paramTypeface, low, paramInt2);
      return new TextFit(i, low);
    }
    // Single line: steps down from 100 by 2 until the bounds fit both limits.
    float f = 100.0F;
    Rect rect = new Rect();
    TextFit localTextFit;
    while (true)
    {
      sharedPaint.setTextSize(f);
      sharedPaint.getTextBounds(paramString, 0, paramString.length(), rect);
      int i = rect.right - rect.left;
      int j = rect.bottom - rect.top;
      if ((i <= paramInt2) && (j <= paramInt3))
      {
	localTextFit = new TextFit(j, f);
	break;
      }
      f -= 2.0F;
    }
    return localTextFit;
  }

  public static float measureTextWidth(String paramString, Typeface paramTypeface, float paramFloat)
  {
    sharedPaint.setTypeface(paramTypeface);
    sharedPaint.setTextSize(paramFloat);
    float f = sharedPaint.measureText(paramString);
    return f;
  }
}
