/*
 * Serves as both the menu and every screen, with EXTRA_SCREEN choosing the mode; the menu starts a
 * new copy of itself with the index of the tapped row. Screens can ask it to open an image picker
 * through ACTION_GET_CONTENT. In onActivityResult, the request code set by the method the screen
 * called decides where the picked URI goes. For an icon it goes to the bitmap listener after
 * decoding and scaling; for a background it goes straight to the URI listener.
 */
package com.aldador.tilepro.settings;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.aldador.tilepro.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * The settings: without EXTRA_SCREEN it lists the six screens, and a tap opens the chosen one in
 * a new SettingsActivity. It also fetches the images that TileDefaults asks for. The result is
 * RESULT_OK once a saved change asks the launcher to load its layout again.
 */
public class SettingsActivity extends Activity implements AdapterView.OnItemClickListener {
    /** Index of the screen to show, in the order of SCREENS. */
    public static final String EXTRA_SCREEN = "com.aldador.tilepro.settings.SCREEN";
    /**
     * Its order must match R.array.settings_screens, because the position of the tapped menu row
     * is used directly as the index here.
     */
    private static final Class<?>[] SCREENS = {
            HomescreenSettings.class, TileSettings.class, ToolbarSettings.class, SnapSettings.class,
            TextSettings.class, TileDefaults.class
    };
    private static final int REQUEST_ICON = 1;
    private static final int REQUEST_BACKGROUND = 2;
    private OnBitmapResultListener bitmapListener;
    private OnUriResultListener uriListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives -1, which selects the menu.
        int screen = getIntent().getIntExtra(EXTRA_SCREEN, -1);
        if (screen < 0) {
            ListView list = new ListView(this);
            list.setAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1,
                    getResources().getTextArray(R.array.settings_screens)));
            list.setOnItemClickListener(this);
            setContentView(list);
        } else if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, Fragment.instantiate(this, SCREENS[screen].getName())).commit();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's position becomes the SCREENS index of the new activity.
        startActivity(new Intent(this, SettingsActivity.class).putExtra(EXTRA_SCREEN, position));
    }

    /**
     * Lets the user pick an image; the listener gets it as an icon-sized bitmap, or null.
     */
    public void getUserIconSelection(OnBitmapResultListener listener) {
        // Only one listener of each kind is held, so a second call before the result arrives
        // replaces the first.
        bitmapListener = listener;
        startActivityForResult(pickImageIntent(), REQUEST_ICON);
    }

    /**
     * Lets the user pick an image; the listener gets its URI, or null.
     */
    public void getUserBackgroundSelection(OnUriResultListener listener) {
        uriListener = listener;
        startActivityForResult(pickImageIntent(), REQUEST_BACKGROUND);
    }

    private static Intent pickImageIntent() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or empty result becomes null, and the null still reaches the listener so
        // that it is not left waiting.
        Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
        if (requestCode == REQUEST_ICON && bitmapListener != null) {
            // The image is decoded and scaled here on the main thread.
            bitmapListener.onBitmapResult(uri == null ? null : loadIcon(uri));
        } else if (requestCode == REQUEST_BACKGROUND && uriListener != null) {
            uriListener.onUriResult(uri);
        }
    }

    /**
     * Null when the image cannot be read.
     */
    private Bitmap loadIcon(Uri uri) {
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // Scaled to a square of the app icon size, ignoring the source's proportions: a
                // 200x100 image with a 96 px size becomes 96x96.
                int size = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
                // decodeStream returns null when the data is not an image it can read.
                return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, size, size, true);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Gets the bitmap picked by getUserIconSelection.
     */
    public static interface OnBitmapResultListener {
        void onBitmapResult(Bitmap bitmap);
    }

    /**
     * Gets the image URI picked by getUserBackgroundSelection.
     */
    public static interface OnUriResultListener {
        void onUriResult(Uri uri);
    }
}
