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
        mColor = TileLayoutConfig.pressedColor;
    }

    final void buildPressedState(ImageView child) {
        // Only the first non-null view is processed; later calls do nothing, even for a different
        // view.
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
            // createBitmap throws when the drawable has no positive intrinsic size.
            Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bmp);
            canvas.save();
            d.draw(canvas);
            canvas.restore();
            canvas.setBitmap(null);

            // Create the pressed state drawable, tinted with the highlight color
            canvas = mCanvas;
            d = child.getDrawable();
            w = d.getIntrinsicWidth();
            h = d.getIntrinsicHeight();
            Bitmap bm2 = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bm2);
            canvas.save();
            d.draw(canvas);
            canvas.restore();
            // SRC_IN keeps each pixel's alpha but replaces its color, turning the pressed image
            // into a solid silhouette.
            canvas.drawColor(mColor, PorterDuff.Mode.SRC_IN);
            canvas.setBitmap(null);

            BitmapThumbnailDrawable bitmapDrawable1 = new BitmapThumbnailDrawable(bmp);
            BitmapThumbnailDrawable bitmapDrawable2 = new BitmapThumbnailDrawable(bm2);

            // Assemble the drawable states
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[] {android.R.attr.state_pressed}, bitmapDrawable2);
            states.addState(new int[] {android.R.attr.state_focused}, bitmapDrawable2);
            // StateListDrawable uses the first matching entry, so the empty fallback set must stay
            // last.
            states.addState(new int[0], bitmapDrawable1);

            child.setImageDrawable(states);
        }
    }
}
