/*
 * Wraps an AlertDialog.Builder whose list adapter draws each label with its bitmap as a left
 * compound drawable. The builder is assembled in the constructor, and each call to show creates a
 * new dialog from it. The listener must be set before the user can tap, because the click handler
 * calls it directly.
 */
package com.aldador.tilepro.settings.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * A dialog that lists icons, each with its label, and tells its listener the name of the one
 * picked. It cannot be cancelled: the caller waits for a choice.
 */
public final class IconPickerDialog {
    private final AlertDialog.Builder builder;
    private OnIconSelectedListener listener;

    /**
     * @param labels shown beside the icons
     * @param names reported for the icon picked, index-aligned with labels and icons
     */
    public IconPickerDialog(Context context, String title, CharSequence[] labels,
            final CharSequence[] names, final Bitmap[] icons) {
        // labels, names and icons are read at the same position, so names and icons need at least
        // as many elements as labels.
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(context,
                android.R.layout.select_dialog_item, android.R.id.text1, labels) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                // The drawable is set on every getView call, which also replaces the one left on a
                // recycled row.
                row.setCompoundDrawablesWithIntrinsicBounds(
                        new BitmapDrawable(getContext().getResources(), icons[position]), null, null, null);
                return row;
            }
        };
        // In an AlertDialog, a tap on an adapter item closes the dialog after the click handler
        // runs.
        builder = new AlertDialog.Builder(context).setTitle(title).setCancelable(false)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the position of the tapped row, so names[which] is the name
                        // paired with that label and icon.
                        listener.onIconSelected(names[which]);
                    }
                });
    }

    public void setOnIconSelectedListener(OnIconSelectedListener listener) {
        this.listener = listener;
    }

    public void show() {
        builder.show();
    }
}
