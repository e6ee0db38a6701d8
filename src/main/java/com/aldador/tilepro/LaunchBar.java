package com.aldador.tilepro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.aldador.tilepro.settings.ToolbarSettings;

/**
 * A bar of one numbered tab per screen, the selected one highlighted. A tap on a tab selects it
 * and hands its index to the ColorCallback (the Workspace, which goes to that page).
 */
public class LaunchBar extends View {
    private static final int TAB_COLOR = 0xcc202830;
    private static final int SELECTED_COLOR = 0xff33b5e5;
    private static final int DIVIDER_COLOR = 0xff000000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int selectedIndex = -1;
    private ColorCallback callback;

    public LaunchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        // "0" is the default font; any other value is the path of the chosen font file.
        String font = context.getSharedPreferences(LauncherApplication.getSharedPreferencesName(), 0)
                .getString(ToolbarSettings.PREF_TOOLBAR_FONT, ToolbarSettings.DEFAULT_TOOLBAR_FONT);
        if (!font.equals(ToolbarSettings.DEFAULT_TOOLBAR_FONT)) {
            paint.setTypeface(Typeface.createFromFile(font));
        }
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
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(TileLayoutConfig.toolbarHeight, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count <= 0 || getWidth() <= 0) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int index = Math.max(0, Math.min(count - 1, (int) (event.getX() * count / getWidth())));
            setSelectedIndex(index);
            if (callback != null) {
                callback.onColorSelected(index);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count <= 0) {
            return;
        }
        float tabWidth = (float) getWidth() / count;
        float textY = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selectedIndex ? SELECTED_COLOR : TAB_COLOR);
            canvas.drawRect(i * tabWidth, 0, (i + 1) * tabWidth, getHeight(), paint);
            paint.setColor(DIVIDER_COLOR);
            canvas.drawLine(i * tabWidth, 0, i * tabWidth, getHeight(), paint);
            paint.setColor(0xffffffff);
            canvas.drawText(String.valueOf(i + 1), (i + 0.5f) * tabWidth, textY, paint);
        }
    }
}
