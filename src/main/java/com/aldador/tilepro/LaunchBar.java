/*
 * Reads its whole look from the shared preferences once, in the constructor, so a changed setting
 * only shows when the view is made again. count starts at 0, so tabs are neither drawn nor
 * tappable until setScreens is called. setSelectedIndex and clearSelection only move the
 * underline. Touch handling and drawing split the width the same way: tabs or clock on the left,
 * and the app list button at the right end, a square whose side is the bar's height.
 */
package com.aldador.tilepro;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.aldador.tilepro.settings.ToolbarSettings;

import java.util.Locale;

/**
 * The toolbar over the screens, as ToolbarSettings sets it: the date and time, or one numbered
 * tab per screen with the selected one underlined, and at its end the app list button. A tap on
 * a tab selects it and hands its index to the ColorCallback (the Workspace, which goes to that
 * page); a tap on the button opens the app list.
 */
public class LaunchBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for every drawing of the arrow and reset before it is built.
     */
    private final Path arrow = new Path();
    private final int mode;
    private final boolean amPm;
    private final boolean twoLines;
    private final boolean allCaps;
    private final int textColor;
    private final int backgroundColor;
    private final int tabColor;
    private final int drawerColor;
    private final int drawerIconStyle;
    /** The bar stays in place while the screens page, instead of sliding away with them. */
    final boolean staysInPlace;
    /**
     * Number of tabs; 0 draws no tabs and ignores taps left of the button.
     */
    private int count;
    /**
     * -1 means no tab is underlined.
     */
    private int selectedIndex = -1;
    private ColorCallback callback;

    public LaunchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 16 scaled pixels, so the text follows the user's font size setting.
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        SharedPreferences prefs = context.getSharedPreferences(LauncherApplication.getSharedPreferencesName(), Context.MODE_PRIVATE);
        // "0" is the default font; any other value is the path of the chosen font file.
        String font = prefs.getString(ToolbarSettings.PREF_TOOLBAR_FONT, ToolbarSettings.DEFAULT_TOOLBAR_FONT);
        if (!font.equals(ToolbarSettings.DEFAULT_TOOLBAR_FONT)) {
            paint.setTypeface(Typeface.createFromFile(font));
        }
        mode = prefs.getInt(ToolbarSettings.PREF_MODE, ToolbarSettings.DEFAULT_MODE);
        // Only style 1 adds the AM/PM marker.
        amPm = prefs.getInt(ToolbarSettings.PREF_AM_PM_STYLE, ToolbarSettings.DEFAULT_AM_PM_STYLE) == 1;
        twoLines = prefs.getBoolean(ToolbarSettings.PREF_DATE_TWO_LINES, ToolbarSettings.DEFAULT_DATE_TWO_LINES);
        allCaps = prefs.getBoolean(ToolbarSettings.PREF_ALL_CAPS, ToolbarSettings.DEFAULT_ALL_CAPS);
        // Only the stored value 1 keeps the bar in place.
        staysInPlace = prefs.getInt(ToolbarSettings.PREF_LAUNCHBAR_SCROLL, ToolbarSettings.DEFAULT_LAUNCHBAR_SCROLL) == 1;
        textColor = prefs.getInt(ToolbarSettings.PREF_FOREGROUND_COLOR, ToolbarSettings.DEFAULT_FOREGROUND_COLOR);
        backgroundColor = prefs.getInt(ToolbarSettings.PREF_BACKGROUND_COLOR, ToolbarSettings.DEFAULT_BACKGROUND_COLOR);
        tabColor = prefs.getInt(ToolbarSettings.PREF_TAB_COLOR, ToolbarSettings.DEFAULT_TAB_COLOR);
        drawerColor = prefs.getInt(ToolbarSettings.PREF_DRAWER_COLOR, ToolbarSettings.DEFAULT_DRAWER_COLOR);
        drawerIconStyle = prefs.getInt(ToolbarSettings.PREF_DRAWER_ICON_STYLE, ToolbarSettings.DEFAULT_DRAWER_ICON_STYLE);
    }

    /** Sets the number of tabs and who hears of a tapped tab. */
    public void setScreens(int count, ColorCallback callback) {
        this.count = count;
        this.callback = callback;
        invalidate();
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        invalidate();
    }

    public void clearSelection() {
        setSelectedIndex(-1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height asks for TileLayoutConfig.toolbarHeight, which resolveSize caps or replaces
        // by the parent's spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(TileLayoutConfig.toolbarHeight, heightMeasureSpec));
    }

    /** The width left of the app list button, a square at the bar's end. */
    private int getTabsWidth() {
        // E.g. a 1080 by 120 bar leaves 960 for the tabs. max keeps the result at 0 when the bar
        // is taller than it is wide.
        return Math.max(0, getWidth() - getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until layout gives the view a width, touches are not consumed.
        if (getWidth() <= 0) {
            return false;
        }
        // Only the gesture's up acts. The down and moves are still consumed by returning true, so
        // that the up arrives here.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (event.getX() >= getTabsWidth()) {
                ((Launcher) getContext()).showAppDrawer(true);
            } else if (mode == ToolbarSettings.MODE_SHOW_TAB && count > 0) {
                // The index is the touch x as a fraction of the tabs width, times count, clamped
                // to the tabs. E.g. 960 wide with 4 tabs and x = 500 gives 500 * 4 / 960 = 2.08,
                // so tab 2, drawn as "3".
                int index = Math.max(0, Math.min(count - 1, (int) (event.getX() * count / getTabsWidth())));
                setSelectedIndex(index);
                if (callback != null) {
                    // Called even when the tab was already selected.
                    callback.onColorSelected(index);
                }
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        int height = getHeight();
        float tabsWidth = getTabsWidth();
        // One text line from ascent to descent, used to stack the two clock lines.
        float lineHeight = paint.descent() - paint.ascent();
        paint.setColor(textColor);
        if (mode == ToolbarSettings.MODE_SHOW_TAB) {
            if (count > 0) {
                float tabWidth = tabsWidth / count;
                // The baseline that centres the text: ascent is negative, so subtracting the mean
                // of descent and ascent puts the baseline below the middle by half the glyph
                // height.
                float textY = height / 2f - (paint.descent() + paint.ascent()) / 2f;
                paint.setTextAlign(Paint.Align.CENTER);
                for (int i = 0; i < count; i++) {
                    // The colour is switched per tab because the underline and the number share
                    // one paint.
                    paint.setColor(tabColor);
                    if (i == selectedIndex) {
                        // The underline is toolbarPadding * 2 thick, along the tab's bottom edge.
                        canvas.drawRect(i * tabWidth, height - TileLayoutConfig.toolbarPadding * 2, (i + 1) * tabWidth, height, paint);
                    }
                    paint.setColor(textColor);
                    // Tabs are numbered from 1 and centred in their slice.
                    canvas.drawText(String.valueOf(i + 1), (i + 0.5f) * tabWidth, textY, paint);
                }
            }
        } else {
            long now = System.currentTimeMillis();
            // Both patterns use the 12-hour hour; amPm only adds the marker.
            String time = DateFormat.format(amPm ? "h:mm a" : "h:mm", now).toString();
            String date = DateUtils.formatDateTime(getContext(), now, DateUtils.FORMAT_SHOW_DATE
                    | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_ALL);
            if (allCaps) {
                time = time.toUpperCase(Locale.getDefault());
                date = date.toUpperCase(Locale.getDefault());
            }
            paint.setTextAlign(Paint.Align.LEFT);
            float x = TileLayoutConfig.horizontalInset;
            if (twoLines) {
                // Centres the two lines as one block: the block's top minus the (negative) ascent
                // gives the first baseline.
                float top = (height - 2 * lineHeight) / 2f - paint.ascent();
                canvas.drawText(time, x, top, paint);
                canvas.drawText(date, x, top + lineHeight, paint);
            } else {
                // One line joins time and date with two spaces and centres it like the tabs.
                canvas.drawText(time + "  " + date, x, height / 2f - (paint.descent() + paint.ascent()) / 2f, paint);
            }
            // The clock moves on at the next minute.
            postInvalidateDelayed(DateUtils.MINUTE_IN_MILLIS - now % DateUtils.MINUTE_IN_MILLIS);
        }
        // Drawn last in both modes, at the right end over the background.
        drawDrawerButton(canvas, tabsWidth, height);
    }

    /** The app list button: an arrow pointing back to the list, or a grid of four squares. */
    private void drawDrawerButton(Canvas canvas, float left, int size) {
        paint.setColor(drawerColor);
        // The button is laid out on an 8 by 8 grid of the bar's height; e.g. a height of 120 gives
        // units of 15 px.
        float unit = size / 8f;
        if (drawerIconStyle == 1) {
            for (int i = 0; i < 4; i++) {
                // i % 2 picks the column and i / 2 the row, so the four squares fill a 2 by 2
                // grid, each 1.5 units wide with a 1 unit gap.
                float x = left + 2 * unit + (i % 2) * 2.5f * unit;
                float y = 2 * unit + (i / 2) * 2.5f * unit;
                canvas.drawRect(x, y, x + 1.5f * unit, y + 1.5f * unit, paint);
            }
        } else {
            arrow.reset();
            // A triangle pointing left, its tip at mid-height (4 units) and its right edge running
            // from 1.5 to 6.5 units.
            arrow.moveTo(left + 2.5f * unit, 4 * unit);
            arrow.lineTo(left + 5.5f * unit, unit * 1.5f);
            arrow.lineTo(left + 5.5f * unit, unit * 6.5f);
            arrow.close();
            canvas.drawPath(arrow, paint);
        }
    }
}
