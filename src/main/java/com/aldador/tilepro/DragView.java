/*
 * Draws a private copy of the dragged item's picture inside a DragLayer. It uses view translation
 * to keep the grabbed point under the finger. move is called for each finger position. crossFade
 * can blend the picture into a second one, with an animator driving a progress value that onDraw
 * reads to set both pictures' opacity. The drag region and outline offset are handed to drop
 * targets so they can place their outline.
 */
package com.aldador.tilepro;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The picture of a dragged item: it lies in the drag layer and follows the finger, held at the
 * point where the finger first touched it.
 */
public final class DragView extends android.view.View implements ValueAnimator.AnimatorUpdateListener {
    private final Bitmap bitmap;
    private final int registrationX;
    private final int registrationY;
    private final Rect dragRegion;
    private final Point visualizeOffset = new Point();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap crossFadeBitmap;
    private float crossFadeProgress;
    private boolean drawn;

    /**
     * @param picture the picture; it is copied, so the caller may recycle it
     * @param registrationX where the finger holds the picture, from its left
     * @param registrationY where the finger holds the picture, from its top
     * @param scale the dragged view's scale in the drag layer
     */
    public DragView(Context context, Bitmap picture, int registrationX, int registrationY, float scale) {
        super(context);
        // The copy is immutable ARGB_8888, so the view keeps drawing the same pixels whatever the
        // caller later does with its own bitmap.
        bitmap = picture.copy(Bitmap.Config.ARGB_8888, false);
        this.registrationX = registrationX;
        this.registrationY = registrationY;
        // The drag region is the whole picture at its unscaled size.
        dragRegion = new Rect(0, 0, picture.getWidth(), picture.getHeight());
        setScaleX(scale);
        setScaleY(scale);
    }

    /** Adds the view to the layer with the finger at (x, y). */
    public void show(DragLayer dragLayer, int x, int y) {
        // The view is sized to the picture; onMeasure reports the same size whatever the parent
        // allows.
        dragLayer.addView(this, new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
        move(x, y);
    }

    /** Keeps the held point under the finger at (x, y), in the layer's coordinates. */
    public void move(int x, int y) {
        // Example: with the finger at x 300, registrationX 40 and left 0, translationX is 260, so
        // the picture's left edge sits 40 pixels left of the finger.
        setTranslationX(x - registrationX - getLeft());
        setTranslationY(y - registrationY - getTop());
    }

    public void remove() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public Rect getDragRegion() {
        return dragRegion;
    }

    /** Where the drop outline sits relative to the picture: on it. */
    public Point getDragVisualizeOffset() {
        return visualizeOffset;
    }

    public boolean hasDrawn() {
        return drawn;
    }

    /** The picture that crossFade blends to. */
    public void setCrossFadeBitmap(Bitmap bitmap) {
        crossFadeBitmap = bitmap;
    }

    /** Blends from the picture to the cross-fade picture over the duration in ms. */
    public void crossFade(int duration) {
        // Each call starts a new 0-to-1 animator feeding onAnimationUpdate. Calling this before
        // setCrossFadeBitmap only fades nothing in.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(this);
        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Progress runs from 0 to 1 over the animation; each step requests a redraw.
        crossFadeProgress = (Float) animation.getAnimatedValue();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // hasDrawn turns true on the first draw and stays true.
        drawn = true;
        // The base picture fades out as the other fades in. At progress 0.25 the base is drawn at
        // alpha 191 and the cross-fade picture at 63.
        paint.setAlpha(crossFadeBitmap == null ? 255 : (int) (255 * (1 - crossFadeProgress)));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        if (crossFadeBitmap != null) {
            paint.setAlpha((int) (255 * crossFadeProgress));
            canvas.save();
            // The second picture is stretched to the first picture's size. A 50-pixel picture over
            // a 100-pixel base is scaled by 2.
            canvas.scale((float) bitmap.getWidth() / crossFadeBitmap.getWidth(),
                    (float) bitmap.getHeight() / crossFadeBitmap.getHeight());
            canvas.drawBitmap(crossFadeBitmap, 0, 0, paint);
            // Restoring drops the stretch, so the next draw starts from the plain canvas again.
            canvas.restore();
        }
    }
}
