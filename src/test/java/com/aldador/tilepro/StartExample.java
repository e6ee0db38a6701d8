/*
 * Renders three activities off-device under Robolectric with native graphics and saves each one's
 * decor view as a PNG image. Each JUnit method builds one activity with setup(), which runs
 * create, start and resume. It then passes the activity to show(), which drains the main looper,
 * lays the window out once more at its current size, draws it into a bitmap and writes the file.
 */
package com.aldador.tilepro;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.aldador.tilepro.settings.SettingsActivity;
import com.aldador.tilepro.wizard.WizardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start: does the host's part for each activity (creates, starts and resumes it as the system
 * would) and writes what it shows to target/&lt;activity&gt;.png. Not a test; the README runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    @Test
    public void launcher() throws IOException {
        show(Robolectric.buildActivity(Launcher.class).setup().get(), "launcher");
    }

    @Test
    public void wizard() throws IOException {
        show(Robolectric.buildActivity(WizardActivity.class).setup().get(), "wizard");
    }

    @Test
    public void settings() throws IOException {
        show(Robolectric.buildActivity(SettingsActivity.class).setup().get(), "settings");
    }

    private static void show(Activity activity, String name) throws IOException {
        // Runs the work posted to the main thread first, so that content set after resume is in
        // place before measuring.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        View decor = activity.getWindow().getDecorView();
        // One more layout pass, as the next frame would do, for content set after the first one.
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
        // ARGB_8888 keeps the alpha channel; a decor view with zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist or FileOutputStream throws FileNotFoundException.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality argument has no effect for lossless PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(name + ": " + activity.getClass().getSimpleName() + " shown in " + file.getPath());
    }
}
