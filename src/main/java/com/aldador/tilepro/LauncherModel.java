/*
 * Stores the launcher's items in one SQLite table and its icons as PNG files in a private
 * directory, all through static methods that share one database helper. Adding an item sets its
 * position fields, inserts its full saveToValues row and writes the new row id back into the item.
 * Moving writes only the four position columns, and updating rewrites every column. loadItems
 * rebuilds typed items from the rows in id order and skips rows it cannot read. The grid size is
 * static state that stays zero until updateWorkspaceLayoutCells is called.
 */
package com.aldador.tilepro;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;

/**
 * The launcher's items: a SQLite table with one row per tile, folder and widget (container -100 is
 * the desktop, a folder's id holds its items), and the grid size the items are placed on.
 */
public class LauncherModel {
    private static final String TAG = "Launcher.Model";
    static final String TABLE = "favorites";
    /**
     * Container of items placed directly on a screen; any other container value is the row id of
     * the folder that holds the item.
     */
    static final long CONTAINER_DESKTOP = -100;

    private static int cellCountX;
    private static int cellCountY;
    private static DatabaseHelper helper;

    /** The folder whose contents are being edited, or -1. */
    public long currentFolderId = -1;

    /** Opens the items database of the application the context belongs to. */
    private static synchronized SQLiteDatabase getDatabase(Context context) {
        // Keyed on the application context, so calls with different activity contexts reuse one
        // helper. Synchronized so that two threads cannot build two helpers at once.
        Context app = context.getApplicationContext();
        if (helper == null || helper.context != app) {
            helper = new DatabaseHelper(app);
        }
        return helper.getWritableDatabase();
    }

    /** Sets the grid size that items are placed on. */
    public static void updateWorkspaceLayoutCells(int countX, int countY) {
        // Both counts start at zero, so getCellCount returns 0 until this is called.
        cellCountX = countX;
        cellCountY = countY;
    }

    public static int getCellCountX() {
        return cellCountX;
    }

    public static int getCellCountY() {
        return cellCountY;
    }

    /** The number of cells of a screen. */
    public static int getCellCount() {
        return cellCountX * cellCountY;
    }

    /** A view id unique to the container, screen and cell. */
    public static int getCellLayoutChildId(long container, int screen, int cellX, int cellY) {
        // Packs four values into the bytes of an int and keeps only the low 8 bits of each.
        // Container -100 becomes 0x9C, so desktop screen 2, cell (3,1) gives 0x9C020301. Values
        // above 255 wrap and can collide, and a container byte of 0x80 or more makes the id
        // negative.
        return ((int) container & 0xFF) << 24 | (screen & 0xFF) << 16 | (cellX & 0xFF) << 8 | (cellY & 0xFF);
    }

    /** Stores a new item, or moves a stored one, to the container, screen and cell. */
    public static void addOrMoveItemInDatabase(Context context, ItemInfo item, long container, int screen, int cellX, int cellY) {
        // An id of -1 marks an item that was never inserted, and any other id is taken as an
        // existing row. An item built by hand must therefore keep -1 until it is added.
        if (item.id == -1) {
            addItemToDatabase(context, item, container, screen, cellX, cellY);
        } else {
            moveItemInDatabase(context, item, container, screen, cellX, cellY);
        }
    }

    /** Inserts the item at the container, screen and cell, and gives it its row id. */
    static void addItemToDatabase(Context context, ItemInfo item, long container, int screen, int cellX, int cellY) {
        // The fields are set before saveToValues so that the inserted row carries the new
        // position.
        item.container = container;
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;
        ContentValues values = new ContentValues();
        item.saveToValues(values);
        // insert returns the new row id, or -1 when it fails, which leaves the item looking
        // unsaved to addOrMoveItemInDatabase.
        item.id = getDatabase(context).insert(TABLE, null, values);
    }

    /** Moves a stored item to the container, screen and cell. */
    public static void moveItemInDatabase(Context context, ItemInfo item, long container, int screen, int cellX, int cellY) {
        item.container = container;
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;
        // Only the four position columns are written, so the span, title and images stored in the
        // row stay as they were.
        ContentValues values = new ContentValues();
        values.put("container", container);
        values.put("screen", screen);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        update(context, item, values);
    }

    /** Writes the item with its screen, cell and span. */
    public static void updateItemInDatabase(Context context, ItemInfo item, int screen, int cellX, int cellY, int spanX, int spanY) {
        // Sets the position and span on the item, then rewrites the whole row, so any other field
        // changed on the item is saved too.
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;
        item.spanX = spanX;
        item.spanY = spanY;
        updateItemInDatabase(context, item);
    }

    /** Writes every column of a stored item. */
    static void updateItemInDatabase(Context context, ContentItem item) {
        // The row is matched by item.id; an item that was never inserted matches no row, and
        // nothing is written.
        ContentValues values = new ContentValues();
        item.saveToValues(values);
        update(context, item, values);
    }

    private static void update(Context context, ContentItem item, ContentValues values) {
        getDatabase(context).update(TABLE, values, "_id=?", new String[]{Long.toString(item.id)});
    }

    public static void deleteItemFromDatabase(Context context, ContentItem item) {
        getDatabase(context).delete(TABLE, "_id=?", new String[]{Long.toString(item.id)});
    }

    /** Deletes the folder and the items it holds. */
    public static void deleteFolderFromDatabase(Context context, FolderInfo folder) {
        String id = Long.toString(folder.id);
        SQLiteDatabase db = getDatabase(context);
        // The folder's items go first, matched by a container equal to the folder's id; the folder
        // row itself is deleted after them.
        db.delete(TABLE, "container=?", new String[]{id});
        db.delete(TABLE, "_id=?", new String[]{id});
    }

    /**
     * Reads every stored item. Applications and shortcuts come back as AppShortcutInfo, folders as
     * FolderInfo and widgets as LauncherAppWidgetInfo; rows of another type are skipped.
     */
    static ArrayList<ItemInfo> loadItems(Context context) {
        ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
        // Reads all columns, ordered by row id.
        Cursor c = getDatabase(context).query(TABLE, null, null, null, null, null, "_id");
        try {
            while (c.moveToNext()) {
                int itemType = c.getInt(c.getColumnIndexOrThrow("itemType"));
                ItemInfo item;
                if (itemType == ContentItem.ITEM_TYPE_APPLICATION || itemType == ContentItem.ITEM_TYPE_SHORTCUT) {
                    AppShortcutInfo shortcut = new AppShortcutInfo();
                    String uri = c.getString(c.getColumnIndexOrThrow("intent"));
                    try {
                        // A null intent column gives a null intent rather than skipping the row.
                        // Only a malformed URI drops the row, and continue skips it before it is
                        // added.
                        shortcut.intent = uri == null ? null : Intent.parseUri(uri, 0);
                    } catch (URISyntaxException e) {
                        Log.w(TAG, "Skipping an item with a bad intent: " + uri);
                        continue;
                    }
                    byte[] icon = c.getBlob(c.getColumnIndexOrThrow("icon"));
                    if (icon != null) {
                        // A non-null icon blob sets customIcon even when the bytes fail to decode
                        // and icon stays null.
                        shortcut.icon = BitmapFactory.decodeByteArray(icon, 0, icon.length);
                        shortcut.customIcon = true;
                    }
                    item = shortcut;
                } else if (itemType == ContentItem.ITEM_TYPE_FOLDER) {
                    // A folder carries only the common columns; its contents are the rows whose
                    // container is this row's id.
                    item = new FolderInfo();
                } else if (itemType == ContentItem.ITEM_TYPE_APPWIDGET) {
                    LauncherAppWidgetInfo widget = new LauncherAppWidgetInfo();
                    // The column defaults to -1, so a widget row written without an id reads back
                    // as unbound.
                    widget.appWidgetId = c.getInt(c.getColumnIndexOrThrow("appWidgetId"));
                    item = widget;
                } else {
                    Log.w(TAG, "Skipping an item of unknown type " + itemType);
                    continue;
                }
                // The common columns are read after the type branch so every kind of item gets
                // them the same way. itemType is copied from the row over whatever the constructor
                // set.
                item.id = c.getLong(c.getColumnIndexOrThrow("_id"));
                item.itemType = itemType;
                item.title = c.getString(c.getColumnIndexOrThrow("title"));
                item.container = c.getLong(c.getColumnIndexOrThrow("container"));
                item.screen = c.getInt(c.getColumnIndexOrThrow("screen"));
                item.cellX = c.getInt(c.getColumnIndexOrThrow("cellX"));
                item.cellY = c.getInt(c.getColumnIndexOrThrow("cellY"));
                item.spanX = c.getInt(c.getColumnIndexOrThrow("spanX"));
                item.spanY = c.getInt(c.getColumnIndexOrThrow("spanY"));
                item.titleColor = c.getInt(c.getColumnIndexOrThrow("titleColor"));
                item.imageType = c.getInt(c.getColumnIndexOrThrow("imageType"));
                byte[] image = c.getBlob(c.getColumnIndexOrThrow("image"));
                if (image != null) {
                    item.image = BitmapFactory.decodeByteArray(image, 0, image.length);
                }
                items.add(item);
            }
        } finally {
            c.close();
        }
        return items;
    }

    /** Creates the items table. */
    private static final class DatabaseHelper extends SQLiteOpenHelper {
        final Context context;

        DatabaseHelper(Context context) {
            // Database version 1; onCreate runs only when the file does not exist yet.
            super(context, "launcher.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Column names match those loadItems reads. appWidgetId, titleColor and imageType are
            // NOT NULL with defaults, so rows inserted without them still read back as numbers.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY, title TEXT, intent TEXT,"
                    + " container INTEGER, screen INTEGER, cellX INTEGER, cellY INTEGER, spanX INTEGER,"
                    + " spanY INTEGER, itemType INTEGER, appWidgetId INTEGER NOT NULL DEFAULT -1,"
                    + " titleColor INTEGER NOT NULL DEFAULT 0, imageType INTEGER NOT NULL DEFAULT 0, image BLOB, icon BLOB)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    // ---- icon store ----

    /** The icon cache is kept as one PNG file per icon, named after the icon's name. */
    private static File iconFile(Context context, String name) {
        // Uri.encode escapes slashes and other reserved characters, so a name such as
        // package/class becomes a single file name inside the icons directory.
        return new File(context.getDir("icons", Context.MODE_PRIVATE), Uri.encode(name) + ".png");
    }

    /** Deletes every stored icon. */
    public static void clearIconCache(Context context) {
        // getDir creates the directory when it is missing; listFiles returns null on an I/O error,
        // hence the null check.
        File[] files = context.getDir("icons", Context.MODE_PRIVATE).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** The stored icon of an activity, or null when the cache holds none. */
    public static Bitmap findActivityIcon(Context context, ActivityInfo info) {
        // Looks the icon up under the package and activity class names joined by IconCacheBuilder.
        return loadThemeBitmap(context, IconCacheBuilder.joinPackagePath(info.packageName, info.name));
    }

    /** The component a resolved activity is known by. */
    public static ComponentName getComponentName(ResolveInfo info) {
        return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }

    /** The stored icon of that name (a layer such as IconBack, or "package/class"), or null. */
    public static Bitmap loadThemeBitmap(Context context, String name) {
        // A missing file throws FileNotFoundException, which is an IOException, so an icon never
        // stored gives null. An undecodable file also gives null, from decodeStream.
        try (FileInputStream in = new FileInputStream(iconFile(context, name))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Called when an IconCache has read its layers from the store. Each read opens and closes its
     * own file, so nothing is left to release.
     */
    public static void onIconCacheLoaded() {
    }

    /** Stores the icons, each under its name, over any stored under the same names. */
    public static void saveIconCache(Context context, iconcache.NamedIcon[] icons) {
        // Each icon is opened, written and closed on its own, so one failed write is logged and
        // the rest are still saved. PNG ignores the quality value of 100.
        for (iconcache.NamedIcon icon : icons) {
            try (FileOutputStream out = new FileOutputStream(iconFile(context, icon.name))) {
                icon.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                Log.e("LauncherModel", "Could not save icon " + icon.name, e);
            }
        }
    }
}
