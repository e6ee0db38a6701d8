/*
 * Edits one placed item in place. The item is the tile's tag, so every change writes to that
 * shared object, is stored through LauncherModel and is redrawn on the tile by saveAndShow. Text
 * edits travel through the text row's message and reach the item when the text dialog is
 * dismissed. Image, widget and colour choices arrive through callbacks, some forwarded by the
 * launcher from activity results. initialize must run before the dialog shows, as it builds every
 * row.
 */
package com.aldador.tilepro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.aldador.tilepro.settings.dialog.ColorPickerPreferenceView;
import com.aldador.tilepro.settings.dialog.IconListPreferenceView;
import com.aldador.tilepro.settings.dialog.ListPreferenceDialog;
import com.aldador.tilepro.settings.dialog.MessageListPreferenceView;
import com.aldador.tilepro.settings.dialog.OnColorChangedListener;
import com.aldador.tilepro.settings.dialog.PreferenceScreenView;
import com.aldador.tilepro.settings.dialog.PreferenceView;

/**
 * The tile editor: a dialog with a row for the tile's text, one for its image, one that puts a
 * widget in the tile's place and one for its text colour. The text is
 * typed in a text dialog; the colour is picked in the colour row's own dialog; the image is kept
 * or picked by another app (request code 14, its result
 * comes back through the launcher and the workspace). Each change is saved and shown on the tile.
 */
public final class IconEditor extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener, OnColorChangedListener {
    /** The activity that starts the picker and receives its result. */
    final Object host;
    /** The text row; its message is the tile's text. */
    MessageListPreferenceView messageTile;
    private IconListPreferenceView imageRow;
    private PreferenceView widgetRow;
    private final Launcher launcher;
    private final IconCache iconCache;
    private final ImageCache imageCache;
    private final View tile;
    private final ItemInfo item;
    /** The image last picked in this editor, or null. */
    private Uri imageUri;

    public IconEditor(Launcher launcher, IconCache iconCache, ImageCache imageCache, View tile) {
        super(launcher);
        this.host = launcher;
        this.launcher = launcher;
        this.iconCache = iconCache;
        this.imageCache = imageCache;
        this.tile = tile;
        // The tile's tag must be an ItemInfo; it is the same object the tile shows, not a copy.
        this.item = (ItemInfo) tile.getTag();
    }

    /** Builds the rows from the tile's item. */
    public void initialize() {
        Context context = getContext();
        setTitle(R.string.tile_editor_title);
        PreferenceScreenView screen = new PreferenceScreenView(context, null);
        screen.setOrientation(LinearLayout.VERTICAL);
        messageTile = new MessageListPreferenceView(context, null);
        messageTile.setTitle(context.getText(R.string.tile_editor_text));
        messageTile.setMessageText(item.title);
        imageRow = new IconListPreferenceView(context, null);
        imageRow.setTitle(context.getText(R.string.tile_editor_image));
        imageRow.setThumbnailBitmap(item.image);
        // The rows serve for showing; a click on one opens the editor's own dialog, not its list.
        messageTile.setOnClickListener(this);
        imageRow.setOnClickListener(this);
        widgetRow = new PreferenceView(context, null);
        widgetRow.setTitle(context.getText(R.string.tile_editor_widget));
        widgetRow.setOnClickListener(this);
        screen.addView(messageTile);
        screen.addView(imageRow);
        screen.addView(widgetRow);
        ColorPickerPreferenceView colorRow = new ColorPickerPreferenceView(context, null);
        colorRow.setTitle(context.getText(R.string.tile_editor_text_color));
        // Like the label, a tile without a colour of its own (0) shows white.
        colorRow.setColor(item.titleColor != 0 ? item.titleColor : Color.WHITE);
        colorRow.setOnColorChangedListener(this);
        screen.addView(colorRow);
        setContentView(screen);
    }

    @Override
    public void onClick(View row) {
        Context context = getContext();
        if (row == messageTile) {
            EditText input = new EditText(context);
            input.setText(messageTile.getMessageText());
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.tile_editor_text);
            builder.setView(input);
            builder.setPositiveButton(android.R.string.ok, new MessageTextClickListener(this, input));
            builder.setNegativeButton(android.R.string.cancel, new HideKeyboardClickListener(this, input));
            // Whichever way the text dialog closes, onDismiss runs and compares the row's message
            // with the title, so only a message that differs is saved.
            builder.setOnDismissListener(this);
            builder.show();
        } else if (row == widgetRow) {
            // The picker binds the chosen widget to this id; its result reaches onWidgetResult.
            int appWidgetId = launcher.getAppWidgetHost().allocateAppWidgetId();
            launcher.startActivityForResult(new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId), Launcher.REQUEST_PICK_APPWIDGET);
        } else {
            Resources resources = context.getResources();
            // The sources come from a resource array; the choice goes to ImageSourceAction with
            // the image last picked in this editor, or null before the first pick.
            ListPreferenceDialog dialog = new ListPreferenceDialog(context, resources.getString(R.string.tile_editor_image),
                    resources.getTextArray(R.array.tile_editor_image_sources), null, null, null);
            dialog.setChoiceListener(new ImageSourceSelectListener(new ImageSourceAction(this, imageUri)));
            dialog.show();
        }
    }

    /** The text dialog closed: the text row's message becomes the tile's text. */
    @Override
    public void onDismiss(DialogInterface dialog) {
        CharSequence text = messageTile.getMessageText();
        // TextUtils.equals compares content and treats two nulls as equal, so closing without a
        // change saves nothing.
        if (!TextUtils.equals(text, item.title)) {
            item.title = text.toString();
            saveAndShow();
        }
    }

    /** An intent for another app to pick an image; the current one, if any, goes as its data. */
    public static Intent createPickIntent(Uri current) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // With current null, the intent carries only the image type.
        intent.setDataAndType(current, "image/*");
        return intent;
    }

    /** Puts the image at the URI on the tile, scaled to the tile's size; null keeps the current image. */
    public void applyImage(Uri uri) {
        if (uri != null) {
            // The bitmap is requested at the workspace's cell size for the item's span, so a
            // larger tile gets a larger image.
            int[] size = launcher.getWorkspace().getCellSize(item.spanX, item.spanY, false);
            item.image = imageCache.getBitmap(uri, size[0], size[1]);
            imageUri = uri;
        }
        // Even with a null URI, the row is refreshed and the item saved.
        imageRow.setThumbnailBitmap(item.image);
        saveAndShow();
    }

    /** The picker's result (request code 14): the URI of the picked image. */
    public void onDialogResult(int requestCode, Intent data) {
        // A result without a data URI passes null, which keeps the current image.
        applyImage(data.getData());
    }

    /** The colour picked in the colour row's dialog: the tile's label takes it. */
    @Override
    public boolean onColorChanged(int color) {
        // A picked value of 0 would read as no colour of its own and show white.
        item.titleColor = color;
        saveAndShow();
        return true;
    }

    /**
     * Nothing in the app starts a request whose result comes here (through
     * Workspace.forwardSettingsResult), so there is nothing to take from it.
     */
    public void onSettingsResult(int requestCode, Intent data) {
    }

    /**
     * The widget picked for this tile is ready (its id in the data): it takes the tile's place, on
     * the tile's cells at the tile's span, and is stored instead of the tile. The editor closes.
     */
    public void onConfigResult(int requestCode, Intent data) {
        LauncherAppWidgetInfo widget = new LauncherAppWidgetInfo();
        // −1 when the extra is missing.
        widget.appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        widget.spanX = item.spanX;
        widget.spanY = item.spanY;
        ShortcutUtils.prepareWidget(launcher, widget);
        // The tile's record is deleted, then the widget is stored at the tile's container, screen
        // and cell, so it takes exactly the tile's stored place.
        LauncherModel.deleteItemFromDatabase(launcher, item);
        LauncherModel.addItemToDatabase(launcher, widget, item.container, item.screen, item.cellX, item.cellY);
        ((CellLayout) tile.getParent().getParent()).removeView(tile);
        launcher.bindAppWidget(widget);
        dismiss();
    }

    /**
     * A widget was picked for this tile, its id bound by the picker: one with a configuration
     * activity is configured first (its result comes back to onConfigResult), any other is placed.
     */
    public void onWidgetResult(int requestCode, Intent data) {
        int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        // The provider is looked up from the id the picker bound.
        AppWidgetProviderInfo provider = AppWidgetManager.getInstance(launcher).getAppWidgetInfo(appWidgetId);
        if (provider.configure != null) {
            launcher.startActivityForResult(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                    .setComponent(provider.configure).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId),
                    Launcher.REQUEST_CREATE_APPWIDGET);
        } else {
            // The pick result carries the same widget id extra, so it is passed on as if it were
            // the configuration result.
            onConfigResult(requestCode, data);
        }
    }

    private void saveAndShow() {
        // The record is written first, then the tile is redrawn from the same item.
        LauncherModel.updateItemInDatabase(launcher, item);
        if (tile instanceof FolderIcon) {
            ((FolderIcon) tile).applyFromInfo((FolderInfo) item);
        } else if (tile instanceof BubbleTextView) {
            ((BubbleTextView) tile).applyFromShortcutInfo((AppShortcutInfo) item, iconCache, imageCache);
        }
        // A widget shows neither a label nor an image: only its record changes.
    }
}
