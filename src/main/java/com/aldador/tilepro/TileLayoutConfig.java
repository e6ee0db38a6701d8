/*
 * Derives the launcher grid's geometry and a label layout for every tile size from shared
 * preferences and the display, keeping the results in static fields that other classes read.
 * loadSettings optionally measures the screen, reads scroll, snap, tile and grid preferences,
 * settles row and column counts and the square tile size, then calls layoutTiles. layoutTiles
 * measures placeholder labels to find the smallest slots that hold a small or a large layout, and
 * for each slot up to tileTableRows by tileTableCols tiles it copies the matching base TileSpec
 * into tileTable, where placeLabel fills in paddings and text size. init must run once first,
 * because only a call with loadScreen true sets the screen and usable-area fields.
 */
package com.aldador.tilepro;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.aldador.tilepro.settings.SnapSettings;
import com.aldador.tilepro.settings.TileSettings;

public final class TileLayoutConfig {
    /**
     * Replaced on every layoutTiles run and passed to each TextMeasure call made there.
     */
    public static Typeface labelTypeface;
    /**
     * Diagonal in inches, pixel diagonal over densityDpi; it is used only to tell TABLET from
     * XLARGE.
     */
    private static double screenDiagonal;
    private static float scaledDensity;
    /**
     * Twice the stored label length, the character budget for a two-line placeholder.
     */
    private static int smallLabelMaxChars;
    private static int largeLabelMaxChars;

    public static boolean landscape;
    public static boolean fullscreen;

    /**
     * Display size in pixels, refreshed only when loadSettings runs with loadScreen true.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Visible window frame, reduced in height by 25 dp unless fullscreen is on.
     */
    private static int usableHeight;
    private static int usableWidth;

    /**
     * Added to extraTopInset above the toolbar; both are 0 dp as initialized.
     */
    private static int baseTopInset;
    public static int horizontalInset;
    public static int thumbInset;
    /**
     * Stored counts after range checks; which of the two is the short axis depends on the scroll
     * direction.
     */
    public static int cols;
    public static int rows;
    public static int defaultCols;
    public static int minCols;
    public static int maxCols;
    public static int defaultRows;
    public static int minRows;
    public static int maxRows;
    public static int minTileSize;
    /**
     * Side of one square tile in pixels, computed in loadSettings before layoutTiles, which
     * depends on it.
     */
    public static int tileSize;
    public static int tileGap;
    public static int toolbarPadding;
    public static int tileTopPadding;
    public static int tileBottomPadding;
    public static int tileLeftPadding;
    public static int tileRightPadding;

    public static int paddingTop;
    public static int paddingBottom;

    /**
     * Converted on each call, so it follows the current density value.
     */
    public static final int getTileMargin() {
        return dpToPx(15);
    }

    public static int paddingLeft;
    public static int paddingRight;
    public static float dragFriction;
    public static float flingFriction;

    /**
     * Raw pixels, 14 when the grid outline is on, with the toolbar height added above when the
     * toolbar shows.
     */
    public static int topInset;
    public static int rightInset;
    public static int bottomInset;

    public static int leftInset;
    /**
     * Full grid extent, tiles and gaps plus the grid's own tile padding on both sides.
     */
    public static int gridWidth;
    public static int gridHeight;
    public static int defaultGap;
    /**
     * Final and assigned once in the static block, so later density changes do not reach them.
     */
    private static final int smallTextSize;
    private static final int largeTextSize;
    public static int tileSmallPadding;
    public static int tileLargePadding;
    private static int cornerPadding;
    private static int smallLabelLength;
    private static int largeLabelLength;
    public static int iconSize;
    public static boolean tileAllCaps;
    /**
     * Three padding sets chosen per slot: the label set for small tiles, all zeros for plain
     * tiles.
     */
    private static CellPadding labelCellPadding;
    private static CellPadding plainCellPadding;
    /**
     * The same object as labelCellPadding, so large and small tiles share one set and a change to
     * either affects both.
     */
    private static CellPadding fullCellPadding;
    /**
     * Size of tileTable in each direction; layoutTiles fills every cell.
     */
    public static int tileTableRows;
    public static int tileTableCols;
    public static boolean toolbarShown;
    public static int toolbarHeight;
    public static int extraTopInset;
    /** The tiles' corner radius in pixels and their colour while pressed (TileSettings). */
    public static int cornerRadius;
    public static int pressedColor;
    /** Height of a settings row label; thumbnails of colour and icon rows are this size. */
    public static int labelHeight;
    /**
     * Declared above the static block because static initializers run in textual order and dpToPx
     * reads density.
     */
    public static float density = LauncherApplication.getScreenDensity();
    /**
     * Indexed as [width in tiles - 1][height in tiles - 1].
     */
    public static TileSpec[][] tileTable;
    static {
        baseTopInset = dpToPx(0);
        extraTopInset = dpToPx(0);
        horizontalInset = dpToPx(16);
        thumbInset = dpToPx(16);
        minTileSize = dpToPx(50);
        labelHeight = dpToPx(32);
        // At density 3, 8 sp gives (int)(24 + 0.5) = 24 px and 12 sp gives 36 px.
        smallTextSize = spToPx(8.0f);
        largeTextSize = spToPx(12.0f);
        tileSmallPadding = dpToPx(8);
        tileLargePadding = dpToPx(12);
        cornerPadding = dpToPx(12);
        tileTableRows = 6;
        tileTableCols = 6;
        // Allocated empty; cells stay null until layoutTiles runs.
        tileTable = new TileSpec[tileTableRows][tileTableCols];
        labelCellPadding = new CellPadding();
        // Labelled tiles get 8 dp above and below, 12 dp at the sides, and a 12 dp gap between
        // icon and label in side-by-side layouts.
        labelCellPadding.verticalPadding = tileSmallPadding;
        labelCellPadding.horizontalPadding = tileLargePadding;
        labelCellPadding.extraPadding = cornerPadding;
        plainCellPadding = new CellPadding();
        plainCellPadding.verticalPadding = 0;
        plainCellPadding.horizontalPadding = 0;
        plainCellPadding.extraPadding = 0;
        fullCellPadding = labelCellPadding;
    }

    /**
     * The result is density times sp, rounded half up; scaledDensity appears only in the log line.
     */
    private static int spToPx(float sp) {
        Log.d("StaticConfig", "sp2px -> " + sp + "->" + ((scaledDensity * sp) + 0.5f));
        return (int) ((density * sp) + 0.5f);
    }

    /**
     * Rounds half up, so 15 dp at density 2.625 gives (int)(39.375 + 0.5) = 39.
     */
    private static int dpToPx(int dp) {
        return (int) ((dp * density) + 0.5f);
    }

    /**
     * Builds three base specs (plain, small, large), measures placeholder labels to get the
     * minimum slot size for the small and large specs, then assigns each table slot the largest
     * spec that fits it and lets placeLabel size its label.
     */
    private static void layoutTiles(int smallTileStyle, int largeTileStyle, boolean scaleFont, String fontPath, boolean shortLargeLabels) {
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setFakeBoldText(false);
        // A null path (the "0" of the default font) brings the default typeface back.
        labelTypeface = fontPath != null ? Typeface.createFromFile(fontPath) : Typeface.DEFAULT;
        textPaint.setTypeface(labelTypeface);
        // Element 0 is the layout gravity that placeLabel switches on, element 1 the label
        // gravity.
        int[] gravityPair = gravityPair(smallTileStyle);
        int[] largeGravity = gravityPair(largeTileStyle);
        TileSpec plainSpec = new TileSpec();
        plainSpec.gravity = gravityPair[0];
        plainSpec.labelGravity = gravityPair[1];
        plainSpec.textSize = largeTextSize;
        plainSpec.singleLine = true;
        plainSpec.maxLines = 1;
        TileSpec smallSpec = new TileSpec();
        smallSpec.gravity = gravityPair[0];
        smallSpec.labelGravity = gravityPair[1];
        smallSpec.textSize = largeTextSize;
        smallSpec.singleLine = true;
        smallSpec.maxLines = 1;
        TileSpec largeSpec = new TileSpec();
        largeSpec.gravity = largeGravity[0];
        largeSpec.labelGravity = largeGravity[1];
        // Styles 10 and up put icon and label side by side, and then the large label gets two
        // lines unless labels are short.
        if (largeTileStyle >= 10 && !shortLargeLabels) {
            largeSpec.singleLine = false;
            largeSpec.maxLines = 2;
        } else {
            largeSpec.singleLine = true;
            largeSpec.maxLines = 1;
        }
        largeSpec.textSize = largeTextSize;
        // Small tiles need the icon plus 12 dp at each side, or the placeholder label plus that
        // padding if it is wider.
        int smallMinWidth = (tileLargePadding << 1) + iconSize;
        String smallLabel = buildPlaceholderLabel(smallSpec.maxLines > 1 ? smallLabelMaxChars / smallSpec.maxLines : smallLabelLength, 1);
        // With font scaling on, text is measured at the 8 sp size, otherwise at the 12 sp size the
        // specs use.
        int[] smallTextBounds = TextMeasure.measureTextBounds(smallLabel, labelTypeface, scaleFont ? smallTextSize : largeTextSize);
        if (smallTextBounds[0] > smallMinWidth) {
            smallMinWidth = smallTextBounds[0] + (tileLargePadding << 1);
        }
        int smallTextHeight;
        String smallMaxLabel;
        if (smallSpec.maxLines == 1) {
            smallTextHeight = smallTextBounds[1];
            smallMaxLabel = smallLabel;
        } else {
            smallMaxLabel = buildPlaceholderLabel(smallLabelMaxChars, smallSpec.maxLines);
            smallTextHeight = TextMeasure.measureStaticHeight(smallMaxLabel, labelTypeface, scaleFont ? smallTextSize : largeTextSize, smallMinWidth);
            smallTextBounds[1] = smallTextHeight;
        }
        // Small tiles stack text and icon with the small padding above and below.
        int smallMinHeight = smallTextHeight + iconSize + (tileSmallPadding << 1);
        // A large tile must be wider than a small one by at least one tile; with a 144 px icon, 36
        // px side padding and a 237 px tile that is 216 + 237 = 453 px.
        int largeMinWidth = smallMinWidth + tileSize;
        int[] measureCache;
        // When scaling, placeLabel reads no dimensions for the large spec, so null is passed;
        // otherwise the cache carries the large width and text height.
        if (scaleFont) {
            measureCache = null;
        } else {
            measureCache = new int[2];
        }
        String largeLabel;
        String largeMaxLabel;
        int largeTextHeight;
        if (largeSpec.maxLines == 1) {
            largeLabel = buildPlaceholderLabel(largeLabelLength, 1);
            largeTextHeight = TextMeasure.measureTextBounds(largeLabel, labelTypeface, scaleFont ? smallTextSize : largeTextSize)[1];
            largeMaxLabel = largeLabel;
        } else {
            largeMaxLabel = buildPlaceholderLabel(largeLabelMaxChars, largeSpec.maxLines);
            largeLabel = buildPlaceholderLabel(largeLabelMaxChars / largeSpec.maxLines, 1);
            largeTextHeight = TextMeasure.measureStaticHeight(largeMaxLabel, labelTypeface, scaleFont ? smallTextSize : largeTextSize, largeMinWidth);
        }
        // Side-by-side styles need no room for text below the icon, so only the icon and padding
        // count.
        int largeMinHeight = largeTileStyle >= 10 ? iconSize + (tileSmallPadding << 1) : iconSize + largeTextHeight + (tileSmallPadding << 1);
        if (!scaleFont) {
            measureCache[0] = largeMinWidth;
            measureCache[1] = largeTextHeight;
        }
        // first index: width in tiles, second index: height in tiles
        for (int rowIdx = 1; rowIdx <= tileTableRows; rowIdx++) {
            for (int colIdx = 1; colIdx <= tileTableCols; colIdx++) {
                // Heights and widths include the gaps the slot spans; two tiles of 237 px with a
                // 15 px gap make 489 px.
                int slotHeight = (tileSize * colIdx) + (tileGap * (colIdx - 1));
                int slotWidth = (tileGap * (rowIdx - 1)) + (tileSize * rowIdx);
                TileSpec baseSpec;
                CellPadding padding;
                String label;
                String maxLabel;
                int[] textBounds;
                // The large spec needs both dimensions at its minimum, the small spec likewise,
                // and anything smaller gets the plain spec with zero padding.
                if (slotHeight >= largeMinHeight && slotWidth >= largeMinWidth) {
                    baseSpec = largeSpec;
                    padding = fullCellPadding;
                    label = largeLabel;
                    maxLabel = largeMaxLabel;
                    textBounds = measureCache;
                } else if (slotHeight >= smallMinHeight && slotWidth >= smallMinWidth) {
                    baseSpec = smallSpec;
                    padding = labelCellPadding;
                    label = smallLabel;
                    maxLabel = smallMaxLabel;
                    textBounds = smallTextBounds;
                } else {
                    baseSpec = plainSpec;
                    padding = plainCellPadding;
                    label = smallLabel;
                    maxLabel = smallMaxLabel;
                    textBounds = smallTextBounds;
                }
                // The copy keeps the base's gravity, text size and line settings, so placeLabel's
                // per-slot paddings never change the shared base specs.
                TileSpec spec = new TileSpec(baseSpec);
                placeLabel(spec, slotWidth, slotHeight, padding, label, maxLabel, scaleFont, textBounds);
                tileTable[rowIdx - 1][colIdx - 1] = spec;
            }
        }
    }

    /**
     * Maps a tile style to its gravity pair: negative listed styles centre the icon, 0 to 2 use
     * TOP with the label at the bottom, 5 to 7 use BOTTOM with the label at the top, 10 to 12 use
     * LEFT and 15 to 17 use RIGHT.
     */
    private static int[] gravityPair(int style) {
        int[] pair;
        switch (style) {
            case -8:
                pair = new int[]{Gravity.CENTER, Gravity.TOP | Gravity.CENTER_HORIZONTAL};
                break;
            case -7:
                pair = new int[]{Gravity.CENTER, Gravity.TOP | Gravity.RIGHT};
                break;
            case -6:
                pair = new int[]{Gravity.CENTER, Gravity.TOP | Gravity.LEFT};
                break;
            case -3:
                pair = new int[]{Gravity.CENTER, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL};
                break;
            case -2:
                pair = new int[]{Gravity.CENTER, Gravity.BOTTOM | Gravity.RIGHT};
                break;
            case 0:
                pair = new int[]{Gravity.TOP, Gravity.BOTTOM | Gravity.LEFT};
                break;
            case 1:
                pair = new int[]{Gravity.TOP, Gravity.BOTTOM | Gravity.RIGHT};
                break;
            case 2:
                pair = new int[]{Gravity.TOP, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL};
                break;
            case 5:
                pair = new int[]{Gravity.BOTTOM, Gravity.TOP | Gravity.LEFT};
                break;
            case 6:
                pair = new int[]{Gravity.BOTTOM, Gravity.TOP | Gravity.RIGHT};
                break;
            case 7:
                pair = new int[]{Gravity.BOTTOM, Gravity.TOP | Gravity.CENTER_HORIZONTAL};
                break;
            case 10:
                pair = new int[]{Gravity.LEFT, Gravity.CENTER_VERTICAL | Gravity.LEFT};
                break;
            case 11:
                pair = new int[]{Gravity.LEFT, Gravity.CENTER_VERTICAL | Gravity.RIGHT};
                break;
            case 12:
                pair = new int[]{Gravity.LEFT, Gravity.CENTER};
                break;
            case 15:
                pair = new int[]{Gravity.RIGHT, Gravity.CENTER_VERTICAL | Gravity.LEFT};
                break;
            case 16:
                pair = new int[]{Gravity.RIGHT, Gravity.CENTER_VERTICAL | Gravity.RIGHT};
                break;
            case 17:
                pair = new int[]{Gravity.RIGHT, Gravity.CENTER};
                break;
            // Any unlisted style, such as 3, 4 or 8, falls back to a centred tile with the label
            // at the bottom left.
            default:
                pair = new int[]{Gravity.CENTER, Gravity.BOTTOM | Gravity.LEFT};
                break;
        }
        return pair;
    }

    /**
     * Repeats a filler slice of charCount / lines characters on each of lines lines; charCount 12
     * with 2 lines gives two 6-character lines joined by a newline, and the slice must not exceed
     * the 30-character source.
     */
    private static String buildPlaceholderLabel(int charCount, int lines) {
        String filler = "PgQZWMPgQZWMPgQZWMPgQZWMPgQZWM".substring(0, (int) Math.ceil((double) (charCount / lines)));
        StringBuilder result = new StringBuilder(filler);
        // The pre-decrement appends lines - 1 further copies, so a single line gets no newline.
        while (--lines > 0) {
            result.append("\n");
            result.append(filler);
        }
        return result.toString();
    }

    /**
     * Sets a tile's paddings, extra offset and, when scaleFont is on, a fitted text size from its
     * slot size, its padding set and its layout gravity; without scaling, TOP and BOTTOM tiles
     * take the label height from dimensions[1].
     */
    private static void placeLabel(TileSpec tile, int width, int height, CellPadding padding, String label, String maxLabel, boolean scaleFont, int[] dimensions) {
        int horizontal;
        int vertical;
        int horizontalGap;
        int verticalGap;
        if (padding.isSet) {
            horizontal = padding.horizontalPadding;
            vertical = padding.verticalPadding;
            horizontalGap = padding.extraPadding;
            verticalGap = 0;
        } else {
            vertical = Math.round(height * 0.0f);
            horizontal = Math.round(width * 0.0f);
            horizontalGap = Math.round(width * 0.0f);
            verticalGap = Math.round(height * 0.0f);
        }
        // LEFT and RIGHT tiles, which place icon and label side by side, reach the default branch.
        switch (tile.gravity) {
            case Gravity.CENTER:
                tile.paddingBottom = vertical;
                tile.paddingTop = vertical;
                tile.paddingLeft = horizontal;
                tile.paddingRight = horizontal;
                tile.extraOffset = 0;
                if (scaleFont) {
                    // The label may use half the height left after the icon, less one padding; a
                    // 237 px slot with a 144 px icon and 24 px padding gives 93 / 2 - 24 = 22 px.
                    int availHeight = (height - iconSize) / 2 - vertical;
                    int availWidth = width - horizontal * 2;
                    if (availHeight > 0 && availWidth > 0) {
                        tile.textSize = TextMeasure.fitTextSize(maxLabel, labelTypeface, tile.maxLines, availWidth, availHeight).textSize;
                        break;
                    }
                    // When the slot has no room left, the spec falls back to the 8 sp size.
                    tile.textSize = smallTextSize;
                }
                break;
            case Gravity.TOP: {
                tile.paddingBottom = vertical;
                tile.paddingLeft = horizontal;
                tile.paddingRight = horizontal;
                if (!scaleFont) {
                    // Centres the icon and label block vertically: (237 - 24 - 30 - 144) / 2 = 19
                    // px above it.
                    tile.paddingTop = (height - vertical - dimensions[1] - iconSize) / 2;
                    tile.extraOffset = verticalGap;
                    break;
                }
                // Three paddings are reserved here besides the icon: above, below, and between
                // icon and label.
                int availHeight = height - iconSize - vertical * 3 - verticalGap;
                int availWidth = width - (horizontal << 1);
                if (availHeight > 0 && availWidth > 0) {
                    TextFit fit = TextMeasure.fitTextSize(maxLabel, labelTypeface, tile.maxLines, availWidth, availHeight);
                    tile.textSize = fit.textSize;
                    tile.paddingTop = (height - vertical - fit.height - iconSize) / 2;
                    tile.extraOffset = verticalGap;
                    break;
                }
                // A slot too small for the icon gets the 8 sp size and no top offset.
                tile.textSize = smallTextSize;
                tile.paddingTop = 0;
                tile.extraOffset = 0;
                break;
            }
            case Gravity.BOTTOM: {
                tile.paddingTop = vertical;
                tile.paddingLeft = horizontal;
                tile.paddingRight = horizontal;
                if (!scaleFont) {
                    // Mirrors TOP with the spare height put below the block instead of above it.
                    tile.paddingBottom = (height - vertical - dimensions[1] - iconSize) / 2;
                    tile.extraOffset = verticalGap;
                    break;
                }
                int availHeight = height - iconSize - vertical * 3 - verticalGap;
                int availWidth = width - (horizontal << 1);
                if (availHeight > 0 && availWidth > 0) {
                    TextFit fit = TextMeasure.fitTextSize(maxLabel, labelTypeface, tile.maxLines, availWidth, availHeight);
                    tile.textSize = fit.textSize;
                    tile.paddingBottom = (height - vertical - fit.height - iconSize) / 2;
                    tile.extraOffset = verticalGap;
                    break;
                }
                tile.textSize = smallTextSize;
                tile.paddingBottom = 0;
                tile.extraOffset = 0;
                break;
            }
            // Vertical padding is fixed; horizontal padding centres the icon, gap and label row
            // across the width.
            default: {
                tile.paddingBottom = vertical;
                tile.paddingTop = vertical;
                tile.extraOffset = horizontalGap;
                if (!scaleFont) {
                    tile.paddingLeft = horizontal;
                    tile.paddingRight = horizontal;
                    break;
                }
                // The label shares the width with the icon, both side paddings and the
                // icon-to-label gap.
                int availWidth = width - iconSize - (horizontal << 1) - horizontalGap;
                int availHeight = height - (vertical << 1);
                if (availHeight > 0 && availWidth > 0) {
                    tile.textSize = TextMeasure.fitTextSize(maxLabel, labelTypeface, tile.maxLines, availWidth, availHeight).textSize;
                    float labelWidth = TextMeasure.measureTextWidth(label, labelTypeface, tile.textSize);
                    // Both sides get half the leftover width; a 489 px slot with a 144 px icon, 36
                    // px gap and a 100 px label gives (489 - 144 - 36 - 100) / 2 = 104 px.
                    tile.paddingRight = tile.paddingLeft = (int) (width - iconSize - horizontalGap - labelWidth) / 2;
                    break;
                }
                tile.textSize = smallTextSize;
                tile.paddingLeft = 0;
                tile.paddingRight = 0;
                tile.extraOffset = 0;
                break;
            }
        }
    }

    /**
     * Reads preferences into the static fields and rebuilds tileTable; with loadScreen false it
     * reuses the screen measurements from an earlier call.
     */
    public static void loadSettings(Activity context, boolean loadScreen) {
        SharedPreferences prefs = context.getSharedPreferences(LauncherApplication.getSharedPreferencesName(), Context.MODE_PRIVATE);
        fullscreen = prefs.getBoolean("user_fullscreen", false);
        if (loadScreen) {
            WindowManager wm = context.getWindowManager();
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            // A 1600 by 2560 screen at 320 dpi gives sqrt(1600² + 2560²) / 320 ≈ 3019 / 320 ≈ 9.4
            // inches.
            screenDiagonal = Math.sqrt((metrics.widthPixels * metrics.widthPixels) + (metrics.heightPixels * metrics.heightPixels)) / metrics.densityDpi;
            scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
            ScreenSize screenSize;
            switch (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
                case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
                case Configuration.SCREENLAYOUT_SIZE_SMALL:
                    screenSize = ScreenSize.SMALL;
                    break;
                case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                    screenSize = ScreenSize.NORMAL;
                    break;
                case Configuration.SCREENLAYOUT_SIZE_LARGE:
                    screenSize = ScreenSize.LARGE;
                    break;
                // Sizes above LARGE are split by the diagonal: over 6.5 inches counts as TABLET.
                default:
                    if (screenDiagonal > 6.5d) {
                        screenSize = ScreenSize.TABLET;
                    } else {
                        screenSize = ScreenSize.XLARGE;
                    }
                    break;
            }
            Point displaySize = new Point();
            context.getWindowManager().getDefaultDisplay().getSize(displaySize);
            screenWidth = displaySize.x;
            screenHeight = displaySize.y;
            landscape = screenWidth > screenHeight;
            Rect rect = new Rect();
            // The visible frame, not the raw display size, bounds the grid's usable area.
            context.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            usableHeight = (rect.bottom - rect.top) - (fullscreen ? 0 : (int) (25.0f * density));
            usableWidth = rect.right - rect.left;
        }
        // Must be read before layoutTiles, whose minimum slot sizes all include the icon.
        iconSize = IconCache.iconSize;
        // A stored 0 selects horizontal scrolling; the default 1 is vertical.
        boolean horizontalScroll = prefs.getInt("user_scroll_direction", 1) == 0;
        toolbarPadding = dpToPx(2);
        // At density 3 the toolbar is 144 px plus two 6 px paddings, 156 px.
        toolbarHeight = ((int) (48.0f * density)) + (toolbarPadding << 1);
        flingFriction = prefs.getFloat("user_fling_friction", 0.01f);
        // Stored as its reciprocal, so the default 0.8 becomes 1.25.
        dragFriction = 1.0f / prefs.getFloat("user_drag_friction", 0.8f);
        FlexibleScrollView.scrollSensitivity = prefs.getInt("user_scroll_sensitivity", 16);
        FlexibleScrollView.overscrollDistance = prefs.getInt("user_overscroll", 120);
        FlexibleScrollView.overflingDistance = prefs.getInt("user_overfling", 0);
        FlexibleScrollView.snapAction = prefs.getInt(SnapSettings.PREF_SNAP, SnapSettings.DEFAULT_SNAP);
        FlexibleScrollView.snapScrollSpeed = prefs.getInt(SnapSettings.PREF_SNAP_SCROLL_SPEED, SnapSettings.DEFAULT_SNAP_SCROLL_SPEED);
        FlexibleScrollView.snapHaptic = prefs.getBoolean(SnapSettings.PREF_HAPTIC, SnapSettings.DEFAULT_HAPTIC);
        // Endless screens belong to the snap that pages them.
        GridContainer.wrapAround = FlexibleScrollView.snapAction == SnapSettings.ACTION_HOMESCREEN
                && prefs.getBoolean(SnapSettings.PREF_SNAP_INFINITE_PAGES, SnapSettings.DEFAULT_SNAP_INFINITE_PAGES);
        tileAllCaps = prefs.getBoolean("tile_all_caps", false);
        cornerRadius = prefs.getInt(TileSettings.PREF_CORNER_RADIUS, TileSettings.DEFAULT_CORNER_RADIUS);
        pressedColor = prefs.getInt(TileSettings.PREF_PRESSED_COLOR, TileSettings.DEFAULT_PRESSED_COLOR);
        toolbarShown = prefs.getBoolean("user_toolbar_show", false);
        boolean gridOutline = prefs.getBoolean("user_grid_outline", true);
        GridContainer.showOutline = gridOutline;
        // These insets are raw pixels, not dp.
        int verticalInset = gridOutline ? 14 : 0;
        int sideInset = gridOutline ? 14 : 0;
        int toolbarOffset = baseTopInset + extraTopInset;
        topInset = toolbarShown ? toolbarOffset + toolbarHeight + verticalInset : verticalInset;
        bottomInset = verticalInset;
        leftInset = sideInset;
        rightInset = sideInset;
        // The outline padding goes on the two ends of the scrolling axis only.
        int outlinePadding = gridOutline ? dpToPx(2) : 0;
        if (horizontalScroll) {
            paddingTop = 0;
            paddingBottom = 0;
            paddingLeft = outlinePadding;
            paddingRight = outlinePadding;
        } else {
            paddingTop = outlinePadding;
            paddingBottom = outlinePadding;
            paddingLeft = 0;
            paddingRight = 0;
        }
        // Space left for the grid once insets and outline padding are removed.
        int availHeight = usableHeight - topInset - bottomInset - paddingTop - paddingBottom;
        int availWidth = usableWidth - leftInset - rightInset - paddingLeft - paddingRight;
        int minScreenSize = Math.min(screenWidth, screenHeight);
        // the axis across the scroll direction has a short count, the scrolling axis a long one
        String longKey;
        String shortKey;
        if (horizontalScroll) {
            longKey = "user_columns";
            shortKey = "user_rows";
        } else {
            longKey = "user_rows";
            shortKey = "user_columns";
        }
        int minShort;
        int maxShort;
        int defaultShort;
        int minLong;
        int maxLong;
        int defaultLong;
        // Limits and defaults depend on the screen's shorter side in pixels: over 1200, over 600,
        // or smaller.
        if (minScreenSize > 1200) {
            defaultGap = 5;
            minShort = 3;
            maxShort = 8;
            defaultShort = 5;
            minLong = 8;
            maxLong = 36;
            defaultLong = 18;
        } else if (minScreenSize > 600) {
            defaultGap = 5;
            maxShort = 6;
            maxLong = 30;
            minLong = 8;
            minShort = 2;
            defaultShort = horizontalScroll ? 5 : 4;
            defaultLong = 14;
        } else {
            defaultGap = 5;
            maxShort = 5;
            maxLong = 24;
            minLong = 6;
            minShort = 2;
            defaultShort = horizontalScroll ? 4 : 3;
            defaultLong = 12;
        }
        // The gap preference is stored in dp and converted here.
        tileGap = dpToPx(prefs.getInt("user_gap", defaultGap));
        int shortCount = prefs.getInt(shortKey, defaultShort);
        // A stored count outside its range reverts to the default, so 9 columns on a small
        // vertical-scrolling screen becomes 3.
        if (shortCount > maxShort || shortCount < minShort) {
            shortCount = defaultShort;
        }
        int longCount = prefs.getInt(longKey, defaultShort);
        if (longCount > maxLong || longCount < minLong) {
            longCount = defaultLong;
        }
        // A thumb that is shown and does not fade takes 12 dp instead of 7 on one grid edge.
        boolean showThumb = prefs.getBoolean("user_thumb_show", true) && !prefs.getBoolean("user_thumb_fade", false);
        int tilePaddingSum;
        // The short count is assigned to rows when scrolling horizontally and to columns
        // otherwise, with the long count on the other axis.
        if (horizontalScroll) {
            tileLeftPadding = dpToPx(7);
            tileRightPadding = dpToPx(7);
            tileTopPadding = dpToPx(7);
            tileBottomPadding = showThumb ? dpToPx(12) : dpToPx(7);
            tilePaddingSum = tileTopPadding + tileBottomPadding;
            defaultRows = defaultShort;
            minRows = minShort;
            maxRows = maxShort;
            rows = shortCount;
            defaultCols = defaultLong;
            minCols = minLong;
            maxCols = maxLong;
            cols = longCount;
        } else {
            tileTopPadding = dpToPx(7);
            tileLeftPadding = dpToPx(7);
            tileRightPadding = showThumb ? dpToPx(12) : dpToPx(7);
            tileBottomPadding = dpToPx(7);
            tilePaddingSum = tileLeftPadding + tileRightPadding;
            defaultCols = defaultShort;
            minCols = minShort;
            maxCols = maxShort;
            cols = shortCount;
            defaultRows = defaultLong;
            minRows = minLong;
            maxRows = maxLong;
            rows = longCount;
        }
        // Splits the short axis into equal tiles; 1052 px with 57 px padding, four tiles and 15 px
        // gaps gives (1052 - 57 - 45) / 4 = 237 px.
        tileSize = (int) ((float) ((horizontalScroll ? availHeight : availWidth) - tilePaddingSum - tileGap * (shortCount - 1)) / shortCount);
        if (horizontalScroll) {
            defaultCols = Math.min(maxCols, (int) (screenWidth / tileSize * 1.65f));
        } else {
            // screenWidth / tileSize is integer division before scaling: 1080 / 237 = 4, times
            // 1.65 is 6.6, truncated to 6.
            defaultRows = Math.min(maxRows, (int) (screenWidth / tileSize * 1.65f));
            // Below the rows' least count it reverts to the default, as a stored count does.
            if (defaultRows < minRows) {
                defaultRows = defaultLong;
            }
        }
        // With 4 columns of 237 px, 15 px gaps and 21 + 36 px side padding: 948 + 45 + 57 = 1050
        // px.
        gridWidth = tileSize * cols + tileGap * (cols - 1) + tileLeftPadding + tileRightPadding;
        gridHeight = tileSize * rows + tileGap * (rows - 1) + tileTopPadding + tileBottomPadding;
        int smallTileStyle = prefs.getInt("small_tile_style", 0);
        int largeTileStyle = prefs.getInt("large_tile_style", 0);
        boolean scaleFont = prefs.getBoolean("user_scale_font", false);
        String fontPath = prefs.getString("tile_font", "0");
        // Both lengths default to 6 characters, and the two-line budgets are double that.
        smallLabelLength = prefs.getInt("user_small_label_length", 6);
        largeLabelLength = prefs.getInt("user_large_label_length", 6);
        smallLabelMaxChars = smallLabelLength << 1;
        largeLabelMaxChars = largeLabelLength << 1;
        // A stored font of "0" means the default typeface, and a large label length under 6 forces
        // single-line large labels.
        layoutTiles(smallTileStyle, largeTileStyle, scaleFont, fontPath.equals("0") ? null : fontPath, largeLabelLength < 6);
    }

    /**
     * Must run before any loadSettings call with loadScreen false, since only this path measures
     * the screen.
     */
    public static void init(Activity context) {
        loadSettings(context, true);
    }
}
