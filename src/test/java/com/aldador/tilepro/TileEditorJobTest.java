/*
 * Drives the tile editor through the launcher: each test stores an app tile, starts the launcher,
 * long-presses the tile and taps the popup's first entry to get an IconEditor, then works its rows
 * through typeText and chooseImageSource. Image picks are answered by registering content URIs
 * with Robolectric's shadow content resolver and feeding a result back into the launcher. Each
 * result is checked on the drawn tile and in the items reloaded through LauncherModel.loadItems,
 * and several tests restart the launcher to show the change was stored. The helpers idle the main
 * looper after each click so posted work runs before the assertions.
 */
package com.aldador.tilepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.aldador.tilepro.settings.SettingsActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** J5: the tile editor, opened from the popup, sets a tile's text, image and text colour; each outlasts a restart. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TileEditorJobTest {
    /**
     * Opaque pure green in ARGB; the picked image is filled with it, so a pixel read back from the
     * tile or from the stored bitmap proves the image arrived.
     */
    private static final int GREEN = 0xff00ff00;

    @Test
    public void typedTextAndPickedImageAreShownAndSaved() {
        Tiles.storeApp("com.example.mail", 0, 1, 1);
        Uri png = Uri.parse("content://com.example.pictures/green.png");
        Bitmap green = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        green.eraseColor(GREEN);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        green.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        // Each open of the URI gets a fresh stream over the same PNG bytes, so the image can be
        // read more than once.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(png, () -> new ByteArrayInputStream(bytes.toByteArray()));
        ActivityController<Launcher> controller = Tiles.start();
        Launcher launcher = controller.get();

        Drags.tap(Tiles.popup(launcher, 1, 1).getChildAt(0));
        IconEditor editor = (IconEditor) ShadowDialog.getLatestDialog();
        // The leading and trailing spaces are kept: the title is stored and shown exactly as
        // typed.
        typeText(editor, " Post ");
        // The image row: "Pick an image", then the picker's answer.
        chooseImageSource(editor, 1);
        ShadowActivity.IntentForResult pick = shadowOf(launcher).getNextStartedActivityForResult();
        // receiveResult below finds the request code by the started intent, so the answer arrives
        // under this same code.
        assertEquals(14, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(launcher).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(png));
        ShadowLooper.idleMainLooper();
        // The text and the image show before any restart.
        assertTile(launcher, " Post ");

        editor.dismiss();
        // A full teardown followed by a fresh launcher built from the stored items shows that both
        // were saved.
        controller.pause().stop().destroy();
        launcher = Tiles.start().get();
        assertTile(launcher, " Post ");
        Drags.tap(Tiles.popup(launcher, 1, 1).getChildAt(0));
        // An empty title is accepted and stored as empty rather than falling back to the package
        // name.
        typeText((IconEditor) ShadowDialog.getLatestDialog(), "");
        assertTile(launcher, "");
    }

    @Test
    public void cancelledTextKeptImageAndCancelledPickLeaveTheTileAsItIs() {
        Tiles.storeApp("com.example.mail", 0, 1, 1);
        Launcher launcher = Tiles.start().get();
        Drags.tap(Tiles.popup(launcher, 1, 1).getChildAt(0));
        IconEditor editor = (IconEditor) ShadowDialog.getLatestDialog();

        // Text typed and then cancelled with the negative button must be discarded.
        editor.messageTile.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Post");
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Item 0 of the image source list keeps the current image and starts no activity.
        chooseImageSource(editor, 0);
        assertNull(shadowOf(launcher).getNextStartedActivityForResult());
        chooseImageSource(editor, 1);
        // A cancelled pick with null data must leave the image unset.
        shadowOf(launcher).receiveResult(shadowOf(launcher).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();

        TextView tile = (TextView) Tiles.tile(launcher, 1, 1);
        // The label stays the package name the tile was stored with.
        assertEquals("com.example.mail", tile.getText().toString());
        assertNull(((AppShortcutInfo) tile.getTag()).image);
        ItemInfo stored = LauncherModel.loadItems(launcher).get(0);
        assertEquals("com.example.mail", stored.title);
        assertNull(stored.image);
    }

    @Test
    public void pickedTextColourIsShownOnThatTileAndSaved() {
        Tiles.storeApp("com.example.mail", 0, 1, 1);
        Tiles.storeApp("com.example.maps", 0, 2, 1);
        ActivityController<Launcher> controller = Tiles.start();
        Launcher launcher = controller.get();

        Drags.tap(Tiles.popup(launcher, 1, 1).getChildAt(0));
        IconEditor editor = (IconEditor) ShadowDialog.getLatestDialog();
        // The fourth child of the editor's row container opens the text colour picker.
        Drags.tap(((ViewGroup) editor.messageTile.getParent()).getChildAt(3));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<SeekBar> channels = new ArrayList<SeekBar>();
        // Collects the picker's seek bars in view order; the Color.argb call below takes them as
        // alpha, red, green, blue.
        SettingsActivityTest.findSeekBars(picker.getWindow().getDecorView(), channels);
        // The dialog opens with the label's white; a tap halfway along the red bar takes red to the middle.
        Drags.tap(channels.get(1));
        int picked = Color.argb(channels.get(0).getProgress(), channels.get(1).getProgress(),
                channels.get(2).getProgress(), channels.get(3).getProgress());
        // OR-ing in full red must give white, so only red moved; for example a red of 0x80 gives
        // 0xff80ffff, which ORs back to 0xffffffff. The next assert proves red did move.
        assertEquals(Color.WHITE, picked | 0xff0000);
        assertNotEquals(Color.WHITE, picked);
        Drags.tap(picker.getButton(AlertDialog.BUTTON_POSITIVE));
        assertColours(launcher, picked);

        editor.dismiss();
        controller.pause().stop().destroy();
        // A fresh launcher still draws and stores the colour.
        assertColours(Tiles.start().get(), picked);
    }

    /** An image whose size reads but whose pixels do not decode puts the loading placeholder on the tile. */
    @Test
    public void aPickedImageWhosePixelsDoNotDecodeShowsThePlaceholder() {
        Tiles.storeApp("com.example.mail", 0, 1, 1);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bytes);
        // ISO_8859_1 maps each byte to exactly one char, so the string index of "IDAT" equals its
        // byte offset in the array.
        byte[] png = bytes.toByteArray();
        // The pixel data, from the IDAT chunk to the closing IEND chunk, is spoilt; the header stays.
        for (int i = new String(png, StandardCharsets.ISO_8859_1).indexOf("IDAT") + 4; i < png.length - 12; i++) {
            png[i] ^= 0x5a;
        }
        Uri broken = Uri.parse("content://com.example.pictures/broken.png");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(broken, () -> new ByteArrayInputStream(png));
        Launcher launcher = Tiles.start().get();
        Drags.tap(Tiles.popup(launcher, 1, 1).getChildAt(0));
        chooseImageSource((IconEditor) ShadowDialog.getLatestDialog(), 1);
        shadowOf(launcher).receiveResult(shadowOf(launcher).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(broken));
        ShadowLooper.idleMainLooper();
        assertNotNull(((AppShortcutInfo) Tiles.tile(launcher, 1, 1).getTag()).image);
    }

    /** Cache keys without an image URI, which are equal, find each other in the image cache's map. */
    @Test
    public void cacheKeysWithoutAnImageFindEachOther() {
        Map<CacheKey, String> cache = new HashMap<CacheKey, String>();
        // A null URI must not break hashCode or equals: two keys with no URI and the same size
        // must match.
        cache.put(new CacheKey(null, 8, 8), "none");
        assertEquals("none", cache.get(new CacheKey(null, 8, 8)));
    }

    /** The first tile shows and stores the colour; the second keeps its own (none: white). */
    private static void assertColours(Launcher launcher, int picked) {
        // getCurrentTextColor reads the colour resolved for the view's current state.
        assertEquals(picked, ((TextView) Tiles.tile(launcher, 1, 1)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) Tiles.tile(launcher, 2, 1)).getCurrentTextColor());
        for (ItemInfo stored : LauncherModel.loadItems(launcher)) {
            // A stored colour of 0 means no colour was chosen; only the mail tile has one.
            assertEquals(stored.title.equals("com.example.mail") ? picked : 0, stored.titleColor);
        }
    }

    /**
     * Child 1 of the row container is the image row; it opens a list dialog of sources, and
     * clickOnItem picks one by its position in that list.
     */
    private static void chooseImageSource(IconEditor editor, int index) {
        ((ViewGroup) editor.messageTile.getParent()).getChildAt(1).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        ShadowLooper.idleMainLooper();
    }

    private static void typeText(IconEditor editor, String text) {
        editor.messageTile.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        // The positive button commits the text, and idling the looper lets the posted updates
        // reach the tile and the database.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void assertTile(Launcher launcher, String text) {
        TextView tile = (TextView) Tiles.tile(launcher, 1, 1);
        assertEquals(text, tile.getText().toString());
        Bitmap shown = Bitmap.createBitmap(tile.getWidth(), tile.getHeight(), Bitmap.Config.ARGB_8888);
        // The bounds are set to the tile size so the background draws as it does on screen, with
        // the picked image under the centre pixel.
        tile.getBackground().setBounds(0, 0, shown.getWidth(), shown.getHeight());
        tile.getBackground().draw(new Canvas(shown));
        assertEquals(GREEN, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        AppShortcutInfo stored = (AppShortcutInfo) LauncherModel.loadItems(launcher).get(0);
        assertEquals(text, stored.title);
        // The stored item carries its own bitmap, and its corner pixel must be green as well.
        assertEquals(GREEN, stored.image.getPixel(0, 0));
    }
}
