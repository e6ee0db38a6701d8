/*
 * Works once per builder: the first call with a non-null view draws its current drawable into two
 * new bitmaps, fills the second with the pressed colour through its own alpha, and installs both
 * as a StateListDrawable. Later calls return at once, even for a different view, and one Canvas is
 * reused for both renders.
 */
package com.aldador.tilepro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

/**
 * Replaces an ImageView's drawable with normal and pressed/focused states tinted with the tiles'
 * pressed colour (TileLayoutConfig.pressedColor).
 */
public final class PressedStateBuilder {

    private final Canvas mCanvas;

    private boolean mCreated = false;

    private int mColor;

    /**
     * Creates a new builder. This builder is not thread safe.
     */
    public PressedStateBuilder(Context context) {
        mCanvas = new Canvas();
        // Read once here; a later change to TileLayoutConfig.pressedColor does not reach this
        // builder.
        mColor = TileLayoutConfig.pressedColor;
    }

    final void buildPressedState(ImageView child) {
        if (mCreated) {
            return;
        }

        if (child != null) {
            mCreated = true;

            // Create the normal state drawable
            Drawable d = child.getDrawable();
            Canvas canvas = mCanvas;
            int w = d.getIntrinsicWidth();
            int h = d.getIntrinsicHeight();
            // The drawable needs a positive intrinsic size, since createBitmap rejects zero; it is
            // drawn at its existing bounds.
            Bitmap normalBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(normalBitmap);
            canvas.save();
            d.draw(canvas);
            canvas.restore();
            // Detaching keeps the shared canvas from holding the bitmap.
            canvas.setBitmap(null);

            // Create the pressed state drawable, tinted with the highlight color
            canvas = mCanvas;
            d = child.getDrawable();
            w = d.getIntrinsicWidth();
            h = d.getIntrinsicHeight();
            Bitmap pressedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(pressedBitmap);
            canvas.save();
            d.draw(canvas);
            canvas.restore();
            // SRC_IN keeps each pixel's alpha and replaces its colour, so transparent areas stay
            // clear and the shape becomes a flat silhouette.
            canvas.drawColor(mColor, PorterDuff.Mode.SRC_IN);
            canvas.setBitmap(null);

            BitmapThumbnailDrawable normalDrawable = new BitmapThumbnailDrawable(normalBitmap);
            BitmapThumbnailDrawable pressedDrawable = new BitmapThumbnailDrawable(pressedBitmap);

            // Assemble the drawable states
            StateListDrawable states = new StateListDrawable();
            // The first matching state wins, so the catch-all empty state must come last.
            states.addState(new int[] {android.R.attr.state_pressed}, pressedDrawable);
            states.addState(new int[] {android.R.attr.state_focused}, pressedDrawable);
            states.addState(new int[0], normalDrawable);

            child.setImageDrawable(states);
        }
    }
}
