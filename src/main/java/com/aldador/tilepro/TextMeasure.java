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
   * Height of the text wrapped at width pixels, with embedded newlines honored.
   */
  public static int measureStaticHeight(String text, Typeface typeface, float textSize, int width)
  {
    sharedPaint.setTypeface(typeface);
    sharedPaint.setTextSize(textSize);
    StaticLayout layout = new StaticLayout(text, 0, text.length(), sharedPaint, width, alignment, 1.0F, 0.0F, true);
    int i = layout.getHeight();
    return i;
  }

  /**
   * Returns {width, height} of the tight ink bounds, not the advance width.
   */
  public static int[] measureTextBounds(String text, Typeface typeface, float textSize)
  {
    sharedPaint.setTypeface(typeface);
    sharedPaint.setTextSize(textSize);
    Rect rect = new Rect();
    sharedPaint.getTextBounds(text, 0, text.length(), rect);
    return new int[] {rect.right - rect.left, rect.bottom - rect.top};
  }

  /**
   * Finds the largest text size that fits maxWidth by maxHeight pixels in at most maxLines
   * lines.
   */
  public static TextFit fitTextSize(String text, Typeface typeface, int maxLines, int maxWidth, int maxHeight)
  {
    sharedPaint.setTypeface(typeface);
    if (maxLines > 1)
    {
      // binary search for the largest size that fits the lines and the height
      float low = 4.0F;
      float high = 100.0F;
      int i = 0;
      while (high - low > 2.0F)
      {
	float mid = (high + low) / 2.0F;
	sharedPaint.setTextSize(mid);
	StaticLayout layout = new StaticLayout(text, 0, text.length(), sharedPaint, maxWidth, alignment, 1.0F, 0.0F, true);
	i = layout.getHeight();
	if ((i < maxHeight) && (layout.getLineCount() <= maxLines))
	{
	  low = mid;
	  continue;
	}
	high = mid;
      }
      // The height returned is measured at low, the size returned. If nothing fits, low stays
      // at 4.
      i = measureStaticHeight(text, typeface, low, maxWidth);
      return new TextFit(i, low);
    }
    // Single line: steps down from 100 by 2 until the bounds fit both limits.
    float f = 100.0F;
    Rect rect = new Rect();
    TextFit fit;
    while (true)
    {
      sharedPaint.setTextSize(f);
      sharedPaint.getTextBounds(text, 0, text.length(), rect);
      int i = rect.right - rect.left;
      int j = rect.bottom - rect.top;
      if ((i <= maxWidth) && (j <= maxHeight))
      {
	fit = new TextFit(j, f);
	break;
      }
      f -= 2.0F;
    }
    return fit;
  }

  public static float measureTextWidth(String text, Typeface typeface, float textSize)
  {
    sharedPaint.setTypeface(typeface);
    sharedPaint.setTextSize(textSize);
    float f = sharedPaint.measureText(text);
    return f;
  }
}
