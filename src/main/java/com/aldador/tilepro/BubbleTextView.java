/*
 * A TextView set up per item by applyFromShortcutInfo. The span picks a TileSpec from
 * TileLayoutConfig.tileTable, which sets the text size, line limits, gravity and padding. The
 * spec's gravity also decides whether the icon becomes a compound drawable or is painted by
 * onDraw. The background comes from tileBackground, either a state list or a pressed-state image,
 * clipped to rounded corners. styleLabel and tileBackground are static and keep no tile state.
 */
package com.aldador.tilepro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A tile: its item's label and icon, laid out by TileLayoutConfig's TileSpec for the tile's span,
 * on the item's image or else a plain tile colour, shown in the settings' pressed colour while
 * pressed and with their corner radius. The icon sits above, below or beside the label as the
 * spec's gravity says, or centred under it.
 */
public class BubbleTextView extends TextView {
    private static final int TILE_COLOR = 0xcc1e4b6e;
    private static final int FOCUSED_COLOR = 0xff0099cc;

    /** The icon drawn in the middle of the tile when the spec centres it; null otherwise. */
    private Drawable centeredIcon;

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        // Labels too long for their lines end in an ellipsis.
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /** Shows the item: tag, label, icon and background, laid out for its span. */
    public void applyFromShortcutInfo(AppShortcutInfo info, IconCache iconCache, ImageCache imageCache) {
        setTag(info);
        // The span is clamped to the table's size before the lookup, so a zero or oversized span
        // uses the nearest spec. Example: spanX 6 with tileTableRows 4 uses index 3.
        int spanX = Math.max(1, Math.min(info.spanX, TileLayoutConfig.tileTableRows));
        int spanY = Math.max(1, Math.min(info.spanY, TileLayoutConfig.tileTableCols));
        TileSpec spec = TileLayoutConfig.tileTable[spanX - 1][spanY - 1];

        setText(info.title);
        // A titleColor of 0 counts as unset and gives white text.
        setTextColor(info.titleColor != 0 ? info.titleColor : Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, spec.textSize);
        setSingleLine(spec.singleLine);
        styleLabel(this);
        // Set after setSingleLine, which resets the line limit, so the spec's maxLines is the one
        // kept.
        setMaxLines(spec.maxLines);
        setGravity(spec.labelGravity);
        // Negative spec paddings become 0.
        setPadding(Math.max(0, spec.paddingLeft), Math.max(0, spec.paddingTop), Math.max(0, spec.paddingRight), Math.max(0, spec.paddingBottom));
        // The spec's extraOffset becomes the gap between the icon and the label.
        setCompoundDrawablePadding(spec.extraOffset);

        // The item's own bitmap comes first; only without one is the icon cache asked for the
        // intent's icon.
        Bitmap bitmap = info.icon != null ? info.icon : iconCache.getIconForIntent(info.intent);
        Drawable icon = new BitmapDrawable(getResources(), bitmap);
        // Bounds are set here because setCompoundDrawables, unlike its WithIntrinsicBounds form,
        // uses the drawable's bounds as given.
        icon.setBounds(0, 0, TileLayoutConfig.iconSize, TileLayoutConfig.iconSize);
        // Cleared first, so a view re-applied with a side gravity stops drawing a centred icon
        // from an earlier item.
        centeredIcon = null;
        switch (spec.gravity) {
            case Gravity.TOP:
                setCompoundDrawables(null, icon, null, null);
                break;
            case Gravity.BOTTOM:
                setCompoundDrawables(null, null, null, icon);
                break;
            case Gravity.LEFT:
                setCompoundDrawables(icon, null, null, null);
                break;
            case Gravity.RIGHT:
                setCompoundDrawables(null, null, icon, null);
                break;
            // Any other gravity, such as CENTER, leaves no compound icon; onDraw paints the icon
            // in the middle instead.
            default:
                setCompoundDrawables(null, null, null, null);
                centeredIcon = icon;
                break;
        }

        setBackground(tileBackground(getContext(), info.image, TILE_COLOR, FOCUSED_COLOR));
    }

    /**
     * Draws a tile's label in the Text settings' font and caps; after any setSingleLine, which
     * replaces the caps.
     */
    static void styleLabel(TextView label) {
        label.setAllCaps(TileLayoutConfig.tileAllCaps);
        if (TileLayoutConfig.labelTypeface != null) {
            label.setTypeface(TileLayoutConfig.labelTypeface);
        }
    }

    /**
     * The tile's image, tinted with the pressed colour while pressed or focused, or else the colour
     * with its pressed and focused shades; drawn within the tiles' rounded corners.
     */
    static Drawable tileBackground(Context context, Bitmap image, int color, int focusedColor) {
        Drawable states;
        if (image != null) {
            // An ImageView holds the bitmap so PressedStateBuilder can work on it; the background
            // is the holder's drawable as read after the build.
            ImageView holder = new ImageView(context);
            holder.setImageBitmap(image);
            Drawable drawn = holder.getDrawable();
            drawn.setBounds(0, 0, drawn.getIntrinsicWidth(), drawn.getIntrinsicHeight());
            // Bounds were set to the bitmap's own size before this call.
            new PressedStateBuilder(context).buildPressedState(holder);
            states = holder.getDrawable();
        } else {
            StateListDrawable background = new StateListDrawable();
            // A StateListDrawable picks the first entry that matches, so pressed wins over
            // focused, and the empty set last catches every other state.
            background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(TileLayoutConfig.pressedColor));
            background.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(focusedColor));
            background.addState(new int[0], new ColorDrawable(color));
            states = background;
        }
        // An inset of 0 only wraps the states so that draw can be overridden; bounds and state
        // pass through to the wrapped drawable.
        return new InsetDrawable(states, 0) {
            private final Path corners = new Path();

            @Override
            protected void onBoundsChange(Rect bounds) {
                super.onBoundsChange(bounds);
                // The path is rebuilt on every bounds change, so the corners follow whatever size
                // the view gives the background.
                corners.reset();
                corners.addRoundRect(new RectF(bounds), TileLayoutConfig.cornerRadius, TileLayoutConfig.cornerRadius, Path.Direction.CW);
            }

            @Override
            public void draw(Canvas canvas) {
                canvas.save();
                // Clipping to the path rounds every state's content, whether image or colour.
                canvas.clipPath(corners);
                super.draw(canvas);
                canvas.restore();
            }
        };
    }

    /** Drops the pressed look, so a tile being dragged shows as it rests. */
    public void clearPressedBackground() {
        setPressed(false);
        // Moves the drawables to the unpressed state at once, skipping any fade.
        jumpDrawablesToCurrentState();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (centeredIcon != null) {
            int size = TileLayoutConfig.iconSize;
            // Scroll offsets are added because the canvas in onDraw is shifted by the scroll,
            // which keeps the icon centred on the visible tile. Example: width 200 and iconSize 48
            // give left 76.
            int left = getScrollX() + (getWidth() - size) / 2;
            int top = getScrollY() + (getHeight() - size) / 2;
            centeredIcon.setBounds(left, top, left + size, top + size);
            centeredIcon.draw(canvas);
        }
        // The icon is drawn first, so the label lies over it.
        super.onDraw(canvas);
    }
}
