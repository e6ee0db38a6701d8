package com.aldador.tilepro;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchBarTest {
    @Test
    public void tapOnTabHandsItsIndexToTheCallback() {
        LaunchBar bar = new LaunchBar(RuntimeEnvironment.getApplication(), null);
        final int[] selected = {-1};
        bar.setScreens(3, new ColorCallback() {
            @Override
            public void onColorSelected(int color) {
                selected[0] = color;
            }
        });
        bar.layout(0, 0, 300, 50);
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 250, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 250, 20, 0));
        assertEquals(2, selected[0]);
    }
}
