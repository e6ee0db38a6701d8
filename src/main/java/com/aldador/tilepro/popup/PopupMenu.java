/*
 * Collects entries with addItem, turns them into TextViews once in build, and shows them in a
 * non-focusable PopupWindow below an anchor view. show, dismiss, select and setUninstallVisibility
 * all use the window or list that build creates, so they must come after it. Items added after
 * build get no view, and setUninstallVisibility relies on child i of list matching item i. A tap
 * reports the entry's position and id to the TileMenuTarget, and closing the window reports to the
 * PopupCallbacks.
 */
package com.aldador.tilepro.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A menu of text entries shown in a popup window below a tile.
 */
public final class PopupMenu implements View.OnClickListener, PopupWindow.OnDismissListener {
    /** The id of the uninstall entry, which setUninstallVisibility shows or hides. */
    private static final int ID_UNINSTALL = 2;

    private final Context context;
    /**
     * Index-aligned with the children of list once build has run.
     */
    private final ArrayList<PopupMenuItem> items = new ArrayList<PopupMenuItem>();
    private LinearLayout list;
    private PopupWindow window;
    private TileMenuTarget target;
    private PopupCallbacks callbacks;

    public PopupMenu(Context context) {
        this.context = context;
    }

    public void addItem(PopupMenuItem item) {
        items.add(item);
    }

    /** Makes the entries' views; call after the last addItem. */
    public void build() {
        float density = context.getResources().getDisplayMetrics().density;
        // Twelve density-independent pixels converted to pixels. At density 2.0 this is 24 px, so
        // each entry gets 48 px of padding left and right and 24 px at top and bottom.
        int padding = (int) (12 * density);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < items.size(); i++) {
            PopupMenuItem item = items.get(i);
            TextView entry = new TextView(context);
            entry.setText(item.text);
            entry.setTextSize(18);
            // A disabled entry is drawn grey, and setEnabled(false) keeps its click listener from
            // firing.
            entry.setTextColor(item.enabled ? Color.WHITE : Color.GRAY);
            entry.setPadding(padding * 2, padding, padding * 2, padding);
            entry.setEnabled(item.enabled);
            // The tag is the position that onClick reads back to find the item.
            entry.setTag(i);
            entry.setOnClickListener(this);
            list.addView(entry);
        }
        // Not focusable, so touches outside the menu reach the launcher: a second long press on the
        // tile starts its drag while the menu stays open.
        window = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        window.setBackgroundDrawable(new ColorDrawable(0xF0202840));
        // Routes every close of the window to onDismiss, which passes it on to the PopupCallbacks.
        window.setOnDismissListener(this);
    }

    /** Shows the menu below the anchor. */
    public void show(View anchor) {
        // Throws NullPointerException if build has not run, because window is still null.
        window.showAsDropDown(anchor);
    }

    public void dismiss() {
        window.dismiss();
    }

    /** Highlights the entry at the position. */
    public void select(int position) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every child is set, which clears any earlier highlight; a position outside the
            // children's range simply clears them all.
            list.getChildAt(i).setSelected(i == position);
        }
    }

    /** Shows or hides the uninstall entry (View.VISIBLE or View.GONE). */
    public void setUninstallVisibility(int visibility) {
        for (int i = 0; i < items.size(); i++) {
            // Matching is by id and then by index, so every entry with this id changes, and a menu
            // with none is left unchanged.
            if (items.get(i).id == ID_UNINSTALL) {
                list.getChildAt(i).setVisibility(visibility);
            }
        }
    }

    public void setTileMenuTarget(TileMenuTarget target) {
        this.target = target;
    }

    public void setPopupCallbacks(PopupCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        // With no target the tap is ignored, and the menu stays open either way, since nothing
        // here dismisses it.
        if (target != null) {
            target.onItemClick(this, position, items.get(position).id);
        }
    }

    @Override
    public void onDismiss() {
        if (callbacks != null) {
            callbacks.onDismiss();
        }
    }
}
