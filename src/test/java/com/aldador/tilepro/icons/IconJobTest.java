package com.aldador.tilepro.icons;

import static com.aldador.tilepro.icons.IconPacks.BLUE;
import static com.aldador.tilepro.icons.IconPacks.GREEN;
import static com.aldador.tilepro.icons.IconPacks.RED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.aldador.tilepro.IconCache;
import com.aldador.tilepro.LauncherApplication;
import com.aldador.tilepro.LauncherModel;
import com.aldador.tilepro.R;
import com.aldador.tilepro.settings.BuildIconTask;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** J11: the icon cache built on the first start, then from an icon pack with a picked back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconJobTest {
    private static final String PACK = "com.example.iconpack";

    private final Boolean[] reported = new Boolean[1];

    @Test
    public void firstStartThenAPackWithAPickedBackOutlastARestart() throws Exception {
        LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
        ActivityInfo mail = IconPacks.installApp("com.example.mail", "com.example.mail.Inbox");
        ActivityInfo notes = IconPacks.installApp("com.example.notes", "com.example.notes.Main");
        IconPacks.installPack(PACK, "<resources>"
                + "<iconback img1=\"back_red\" img2=\"back_blue\"/><scale factor=\"0.5\"/>"
                + "<item component=\"ComponentInfo{com.example.mail/com.example.mail.Inbox}\" drawable=\"mail\"/>"
                + "</resources>",
                Map.of("mail", IconPacks.solid(GREEN), "back_red", IconPacks.solid(RED), "back_blue", IconPacks.solid(BLUE)));
        app.getIconCache();
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();

        // The first start: no pack, so the apps' own icons are stored.
        build(launcher, null, -1);
        assertEquals(Boolean.TRUE, reported[0]);
        assertNotNull(LauncherModel.findActivityIcon(app, notes));

        // The pack offers two backs: nothing is reported until the picker is answered.
        reported[0] = null;
        build(launcher, PACK, 0);
        assertNull(reported[0]);
        IconPacks.pick(launcher, R.string.icon_pack_choose_back, 1);
        assertEquals(Boolean.TRUE, reported[0]);

        // A restarted cache shows the pack's drawable for the listed app and the picked back behind the others.
        IconCache restarted = new IconCache(app);
        assertEquals(GREEN, restarted.getIconForIntent(intentFor(mail)).getPixel(24, 24));
        assertEquals(BLUE, restarted.getIconForIntent(intentFor(notes)).getPixel(1, 1));
        assertEquals(BLUE, restarted.getDefaultIcon().getPixel(1, 1));
        assertEquals(PACK, app.getSharedPreferences(LauncherApplication.getSharedPreferencesName(), 0)
                .getString("user_iconpack", null));
    }

    /** Starts the build the way the Launcher does and lets it run up to its report or its picker. */
    private void build(Activity launcher, String pack, int themeType) throws Exception {
        BuildIconTask task = new BuildIconTask(launcher, pack, themeType, done -> reported[0] = done);
        task.execute();
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent intentFor(ActivityInfo info) {
        return new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(info.packageName, info.name));
    }
}
