/*
 * A TextView tile that carries its FolderInfo as its tag and reads it back on every change.
 * applyFromInfo styles the tile from the first entry of TileLayoutConfig.tileTable. addItem
 * appends an app to the info's contents and stores it. The drop methods add their items before the
 * drag layer animates the drag view onto the icon.
 */
package com.aldador.tilepro;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * A folder's tile on a screen: the folder's title on a tile coloured apart from the app tiles. A
 * tap opens the folder (Launcher.onClick); an app dropped on it joins the folder and is stored
 * with the folder's id as its container.
 */
public class FolderIcon extends TextView {
    private static final int TILE_COLOR = 0xcc6e4b1e;
    private static final int FOCUSED_COLOR = 0xffcc8400;

    /**
     * Mirrors the last setTextVisible call; the text itself stays set, and only its colour
     * changes.
     */
    private boolean textVisible = true;

    private FolderIcon(Context context) {
        super(context);
        setFocusable(true);
    }

    /** A tile for the folder, tapped through the launcher; the folder's apps are in its info. */
    public static FolderIcon fromInfo(Launcher launcher, CellLayout layout, FolderInfo info, ImageCache imageCache) {
        FolderIcon icon = new FolderIcon(launcher);
        icon.applyFromInfo(info);
        icon.setOnClickListener(launcher);
        return icon;
    }

    /** Shows the folder's title in the tiles' font and caps, and its image or the folder colour. */
    void applyFromInfo(FolderInfo info) {
        // The tag is set first because setTextVisible below reads the title colour from it.
        setTag(info);
        TileSpec spec = TileLayoutConfig.tileTable[0][0];
        setText(info.title);
        BubbleTextView.styleLabel(this);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, spec.textSize);
        setGravity(spec.labelGravity);
        setPadding(Math.max(0, spec.paddingLeft), Math.max(0, spec.paddingTop), Math.max(0, spec.paddingRight), Math.max(0, spec.paddingBottom));
        setTextVisible(true);
        setBackground(BubbleTextView.tileBackground(getContext(), info.image, TILE_COLOR, FOCUSED_COLOR));
    }

    /** Only applications and shortcuts go into a folder. */
    public boolean acceptDrop(Object item) {
        // The item must be an ItemInfo; any other type, such as a folder, returns false.
        int itemType = ((ItemInfo) item).itemType;
        return itemType == ContentItem.ITEM_TYPE_APPLICATION || itemType == ContentItem.ITEM_TYPE_SHORTCUT;
    }

    /** Puts the app last in the folder and stores it there. */
    public void addItem(AppShortcutInfo item) {
        FolderInfo info = (FolderInfo) getTag();
        info.contents.add(item);
        // The position passed is the app's new index in contents, so the first app gets 0 and one
        // joining two others gets 2.
        LauncherModel.addOrMoveItemInDatabase(getContext(), item, info.id, 0, info.contents.size() - 1, 0);
    }

    /** Adds the dropped app (an app list entry becomes a tile first) and lands the drag view here. */
    public void onDrop(DragObject d) {
        AppShortcutInfo item;
        // An app list entry becomes a new AppShortcutInfo before it is stored; any other drag info
        // must already be an AppShortcutInfo.
        if (d.dragInfo instanceof AppInfo) {
            item = new AppShortcutInfo((AppInfo) d.dragInfo);
            ShortcutUtils.prepareShortcut((Launcher) getContext(), item, false);
        } else {
            item = (AppShortcutInfo) d.dragInfo;
        }
        addItem(item);
        if (d.dragView != null) {
            ((Launcher) getContext()).getDragLayer().animateDropIntoCell(d.dragView, this, d.postAnimationRunnable);
        }
    }

    /**
     * Makes the new folder hold the app it replaces, then the dropped one, and lands the drag view
     * on the folder; onComplete runs when it has landed.
     */
    public void performCreateAnimation(AppShortcutInfo destInfo, View destView, AppShortcutInfo srcInfo, DragView srcView,
            Rect dstRect, float scaleRelativeToDragLayer, Runnable onComplete) {
        // The replaced app is added first, so it sits at index 0 and the dropped app at index 1.
        addItem(destInfo);
        addItem(srcInfo);
        ((Launcher) getContext()).getDragLayer().animateDropIntoCell(srcView, this, onComplete);
    }

    /** Hides or shows the title, keeping its room. */
    public void setTextVisible(boolean visible) {
        textVisible = visible;
        int titleColor = ((FolderInfo) getTag()).titleColor;
        // A titleColor of 0 means the folder has no colour of its own and shows white.
        setTextColor(!visible ? Color.TRANSPARENT : titleColor != 0 ? titleColor : Color.WHITE);
    }

    public boolean isTextVisible() {
        return textVisible;
    }
}
