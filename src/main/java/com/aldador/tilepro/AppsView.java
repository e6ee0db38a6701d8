/*
 * A ListView whose adapter holds AppInfo objects, with one row per app showing the icon to the
 * left of the label. A tap starts the row's app through its launch intent. A long press switches
 * the workspace to its default screen and hands the row view to the workspace's drag, with this
 * view as the drag source. Nothing changes in the list after the drop.
 */
package com.aldador.tilepro;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The app list: every launchable application with its icon and label; a tap starts it, a long
 * press drags it to the default screen, where a drop adds its tile.
 */
public final class AppsView extends ListView implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, DragSource {
    private final ArrayAdapter<AppInfo> adapter;

    public AppsView(Context context) {
        super(context);
        // The stock row layout supplies the TextView; getView then sets the text from the app's
        // title itself instead of relying on the adapter's toString.
        adapter = new ArrayAdapter<AppInfo>(context, android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                AppInfo app = getItem(position);
                row.setText(app.title);
                // The row's tag carries the AppInfo, so the drag, which is given only the row
                // view, can tell which app it holds.
                row.setTag(app);
                // The gap between icon and label equals the row's left padding.
                row.setCompoundDrawablePadding(row.getPaddingLeft());
                // A null bitmap leaves the row with no icon.
                row.setCompoundDrawablesWithIntrinsicBounds(app.iconBitmap == null ? null
                        : new BitmapDrawable(getResources(), app.iconBitmap), null, null, null);
                return row;
            }
        };
        setAdapter(adapter);
        setOnItemClickListener(this);
        setOnItemLongClickListener(this);
    }

    /** Shows the apps, in the order given. */
    public void setApps(ArrayList apps) {
        // Replaces the earlier list. Every element must be an AppInfo, or the cast throws.
        adapter.clear();
        for (Object app : apps) {
            adapter.add((AppInfo) app);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        getContext().startActivity(adapter.getItem(position).getLaunchIntent());
    }

    /** The screens come into view and the row's app goes with the finger; its tag is the AppInfo. */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Workspace workspace = ((Launcher) getContext()).workspace;
        workspace.moveToDefaultScreen();
        workspace.startDragFromView(view, this);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    /** The list keeps its apps whatever became of the drop. */
    @Override
    public void onDropCompleted(View target, DragObject d, boolean flung, boolean success) {
    }

    @Override
    public void onFlingToDeleteCompleted() {
    }
}
