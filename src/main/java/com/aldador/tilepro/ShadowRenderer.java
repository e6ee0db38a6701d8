/*
 * Turns an icon's shape into a glow effect in place: drawBlurredShadow strips faint pixels, takes
 * the alpha mask, blurs it with density-scaled mask filters of several widths, then clears the
 * source bitmap and redraws it as an inner shadow and outer halo in the highlight colour plus a
 * thin outer edge in the shadow colour. The two entry points differ only in blur widths and in
 * whether thresholding is optional. Filters are static and made once; the paints belong to an
 * instance and mBlurPaint's filter changes during each call, so calls sharing an instance must not
 * overlap.
 */
package com.aldador.tilepro;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public final class ShadowRenderer {

    private final Paint mHighlightPaint;
    private final Paint mBlurPaint;
    private final Paint mClearPaint;

    private static final BlurMaskFilter outerBlurWide;
    private static final BlurMaskFilter outerBlurMedium;
    private static final BlurMaskFilter outerBlurNarrow;
    private static final BlurMaskFilter outerBlurThin;
    private static final BlurMaskFilter normalBlurMedium;
    private static final BlurMaskFilter normalBlurNarrow;
    private static final BlurMaskFilter normalBlurTight;

    public static final int shadowSize;

    static {
        final float density = LauncherApplication.getScreenDensity();
        // Matches the widest outer blur; at density 1.5 it is 18 px, with fractional results
        // truncated.
        shadowSize = (int)(12 * density);

        outerBlurWide = new BlurMaskFilter(12 * density, BlurMaskFilter.Blur.OUTER);
        outerBlurMedium = new BlurMaskFilter(6 * density, BlurMaskFilter.Blur.OUTER);
        outerBlurNarrow = new BlurMaskFilter(2 * density, BlurMaskFilter.Blur.OUTER);
        outerBlurThin = new BlurMaskFilter(1 * density, BlurMaskFilter.Blur.OUTER);


        normalBlurMedium = new BlurMaskFilter(6 * density, BlurMaskFilter.Blur.NORMAL);
        normalBlurNarrow = new BlurMaskFilter(4 * density, BlurMaskFilter.Blur.NORMAL);
        normalBlurTight = new BlurMaskFilter(2 * density, BlurMaskFilter.Blur.NORMAL);
    }

    ShadowRenderer() {
        mHighlightPaint = new Paint();
        mHighlightPaint.setFilterBitmap(true);
        mHighlightPaint.setAntiAlias(true);

        mBlurPaint = new Paint();
        mBlurPaint.setFilterBitmap(true);
        mBlurPaint.setAntiAlias(true);

        mClearPaint = new Paint();
        // DST_OUT erases the destination wherever this paint draws opaque pixels.
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        mClearPaint.setFilterBitmap(true);
        mClearPaint.setAntiAlias(true);
    }

    /**
     * @param src The shape to cast the shadow from; it is replaced by the rendered result.
     * @param dest Canvas used to draw into the working bitmaps.
     */
    private void drawBlurredShadow(Bitmap src, Canvas dest, int highlightColor, int shadowColor,
            boolean alphaMask, final int blurFactor) {
        // src must be mutable, as it is both rewritten here and used as a canvas bitmap below.
        if (alphaMask) {
            int[] pixels = new int[src.getWidth() * src.getHeight()];
            src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
            for (int i = 0; i < pixels.length; i++) {
                // For example alpha 128 is cleared and 200 kept, so soft anti-aliased fringes drop
                // out of the shape.
                if (pixels[i] >>> 24 < 188) { // set 74% alpha as a threshold
                    pixels[i] = 0;
                }
            }
            src.setPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        }

        Bitmap srcOnly = src.extractAlpha();

        BlurMaskFilter highlightBlur;
        // Only 0, 1 and 2 are valid; the two callers here pass 2 and 1.
        switch (blurFactor) {
            case 0:
                highlightBlur = outerBlurMedium;
                break;
            case 1:
                highlightBlur = outerBlurNarrow;
                break;
            case 2:
                highlightBlur = outerBlurWide;
                break;
            default:
                throw new RuntimeException("Invalid blur thickness");
        }

        mBlurPaint.setMaskFilter(highlightBlur);
        int[] highLightDelta = new int[2];
        // extractAlpha with a mask filter pads the result for the blur and writes into the array
        // the offset that lines it back up with src.
        Bitmap highlight = srcOnly.extractAlpha(mBlurPaint, highLightDelta);

        if (blurFactor == 2) {
            mBlurPaint.setMaskFilter(outerBlurNarrow);
        } else {
            mBlurPaint.setMaskFilter(outerBlurThin);
        }
        int[] edgeDelta = new int[2];
        // The halo and edge are taken before the next step inverts srcOnly.
        Bitmap edge = srcOnly.extractAlpha(mBlurPaint, edgeDelta);

        dest.setBitmap(srcOnly);
        // SRC_OUT with opaque black inverts the mask: the shape becomes transparent and everything
        // around it opaque.
        dest.drawColor(0xFF000000, PorterDuff.Mode.SRC_OUT);
        BlurMaskFilter shadowBlur;
        switch (blurFactor) {
            case 0:
                shadowBlur = normalBlurNarrow;
                break;
            case 1:
                shadowBlur = normalBlurTight;
                break;
            case 2:
                shadowBlur = normalBlurMedium;
                break;
            default:
                throw new RuntimeException("Invalid blur thickness");
        }

        mBlurPaint.setMaskFilter(shadowBlur);

        int[] delta = new int[2];
        // Blurring the inverted mask spreads darkness inward from the shape's border.
        Bitmap shadow = srcOnly.extractAlpha(mBlurPaint, delta);

        dest.setBitmap(shadow);
        // Erasing the inverted mask, shifted by the padding, leaves only the part of the blur
        // inside the shape; the left and top padding strips are cleared too.
        dest.drawBitmap(srcOnly, -delta[0], -delta[1], mClearPaint);
        dest.drawRect(0, 0, -delta[0], shadow.getHeight(), mClearPaint);
        dest.drawRect(0, 0, shadow.getWidth(), -delta[1], mClearPaint);
        dest.setBitmap(src);
        // The source pixels are wiped, so the result holds only the layers drawn next.
        dest.drawColor(0x00000000, PorterDuff.Mode.CLEAR);

        mHighlightPaint.setColor(highlightColor);
        dest.drawBitmap(shadow, delta[0], delta[1], mHighlightPaint);
        dest.drawBitmap(highlight, highLightDelta[0], highLightDelta[1], mHighlightPaint);

        mHighlightPaint.setColor(shadowColor);
        // Drawn last, the edge lies over the halo.
        dest.drawBitmap(edge, edgeDelta[0], edgeDelta[1], mHighlightPaint);

        dest.setBitmap(null);

        // The four working bitmaps are freed; only src keeps the result.
        edge.recycle();
        highlight.recycle();
        shadow.recycle();

        srcOnly.recycle();
    }

    final void drawShadow(Bitmap src, final Canvas dest, final int highlightColor,
            final int shadowColor) {
        // Widest blurs, with faint pixels always stripped.
        drawBlurredShadow(src, dest, highlightColor, shadowColor, true, 2);
    }

    final void drawOutlinedShadow(Bitmap src, final Canvas dest, final int highlightColor,
            final int shadowColor, boolean considerAlpha) {
        // Narrow blurs; considerAlpha decides whether faint pixels are stripped first.
        drawBlurredShadow(src, dest, highlightColor, shadowColor, considerAlpha, 1);
    }
}
