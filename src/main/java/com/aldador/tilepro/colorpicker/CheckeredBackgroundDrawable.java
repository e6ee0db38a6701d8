/*
 * Draws a white and light-grey checkerboard over its bounds, with squares counted from the
 * top-left corner of the bounds, so a colour with alpha shows against it. Alpha set through
 * setAlpha applies to every square.
 */
package com.aldador.tilepro.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * White and grey squares, 4 dp each: the ground that shows how transparent a colour is.
 */
public class CheckeredBackgroundDrawable extends Drawable {
    private final Paint paint = new Paint();
    private final int square;
    private int alpha = 255;

    public CheckeredBackgroundDrawable(Context context) {
        // Square side in pixels, rounded and at least 1: density 2.75 gives 11.5, so 11.
        square = Math.max(1, (int) (4 * context.getResources().getDisplayMetrics().density + 0.5f));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        for (int y = bounds.top; y < bounds.bottom; y += square) {
            for (int x = bounds.left; x < bounds.right; x += square) {
                // An even sum of column and row index means white, so the top-left square is white
                // and its neighbours alternate.
                boolean light = ((x - bounds.left) / square + (y - bounds.top) / square) % 2 == 0;
                paint.setColor(light ? 0xFFFFFFFF : 0xFFC0C0C0);
                // Alpha is set after the colour because setColor also replaces the paint's alpha.
                paint.setAlpha(alpha);
                // Squares at the edges are clipped to the bounds.
                canvas.drawRect(x, y, Math.min(x + square, bounds.right), Math.min(y + square, bounds.bottom), paint);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
