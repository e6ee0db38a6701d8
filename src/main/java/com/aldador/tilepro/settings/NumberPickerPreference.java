/*
 * Preference that opens a dialog of one or more NumberPickers, each described by a PickerManifest
 * holding its title, value and bounds. setPicker or setPickers must be called before the row is
 * clicked. onClick builds the dialog from the manifests and keeps its container. Confirming writes
 * each picker's value back into its manifest and passes the values to the change listener: one
 * Integer for a single picker, or an int[] in manifest order for several. Cancelling changes
 * nothing.
 */
package com.aldador.tilepro.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.aldador.tilepro.R;

class NumberPickerPreference extends MessagePreference implements DialogInterface.OnClickListener {
    private int pickerOrientation = LinearLayout.HORIZONTAL;
    /**
     * Shared with callers: HomescreenSettings keeps and edits these manifests in place, and each
     * new dialog reads their current values and bounds.
     */
    private PickerManifest[] pickers;
    private ViewGroup pickerContainer;

    public NumberPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PickerManifest getPickerManifest() {
        return getPickerManifest(0);
    }

    public PickerManifest getPickerManifest(int idx) {
        return pickers[idx];
    }

    public int getValue() {
        return getValue(0);
    }

    public int getValue(int idx) {
        return pickers[idx].value;
    }

    @Override
    protected void onClick() {
        LayoutInflater layoutInflater;
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout pickerContainer = (LinearLayout) layoutInflater.inflate(
                R.xml.number_picker_dialog, null);
        int pickersLength = pickers.length;
        // Each picker gets an equal share of the row; two pickers get 0.5 each.
        float weight = (1f / pickers.length);

        pickerContainer.setOrientation(pickerOrientation);

        for (int i = 0; i < pickersLength; i++) {
            // Inflating with the container as parent but not attaching gives LinearLayout layout
            // params on which to set the weight; the view is added a few lines later.
            ViewGroup container = (ViewGroup) layoutInflater.inflate(
                    R.xml.number_picker, pickerContainer, false);
            PickerManifest manifest = pickers[i];
            TextView pickerLabel = (TextView) container.findViewById(android.R.id.message);
            pickerLabel.setText(manifest.titleRes);
            NumberPicker picker = (NumberPicker) container.findViewById(R.id.picker);
            picker.setMinValue(manifest.minValue);
            picker.setMaxValue(manifest.maxValue);
            picker.setValue(manifest.value);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container
                    .getLayoutParams();
            params.weight = weight;
            pickerContainer.addView(container);
            // A divider goes only between pickers, so n pickers give 2n - 1 children.
            if (i < pickersLength - 1) {
                layoutInflater.inflate(R.xml.number_picker_divider, pickerContainer);
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Kept so the button callback can read the pickers back from this dialog.
        this.pickerContainer = pickerContainer;
        builder.setView(pickerContainer);
        builder.setPositiveButton(android.R.string.yes, this);
        builder.setNegativeButton(android.R.string.no, this);
        builder.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button has an effect; the negative button leaves the manifests and
        // settings as they were.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            int[] valueBuf = new int[pickers.length];

            for (int idx = 0; idx < pickers.length; idx++) {
                // Pickers and dividers alternate, so picker n sits at child 2n
                ViewGroup container = (ViewGroup) pickerContainer.getChildAt(idx << 1);
                NumberPicker picker = (NumberPicker) container.findViewById(R.id.picker);
                pickers[idx].value = valueBuf[idx] = picker.getValue();
            }
            // With pickers [columns, rows] set to 5 and 4, the listener receives {5, 4}; with one
            // picker set to 2, it receives the Integer 2.
            callChangeListener(valueBuf.length > 1 ? valueBuf : valueBuf[0]);
        }
    }

    public void setPicker(PickerManifest manifest) {
        this.pickers = new PickerManifest[] {manifest};
    }

    public void setPickerOrientation(int orientation) {
        this.pickerOrientation = orientation;
    }

    public void setPickers(PickerManifest[] manifests) {
        this.pickers = manifests;
    }

    /**
     * Mutable description of one picker; value is the initial selection when a dialog opens and
     * the last confirmed choice afterwards.
     */
    public static class PickerManifest {
        public int titleRes;
        public int value;
        public int minValue;
        public int maxValue;
        
        public PickerManifest(int titleRes, int value, int minValue, int maxValue) {
            this.titleRes = titleRes;
            this.value = value;
            this.minValue = minValue;
            this.maxValue = maxValue;
        }
    }
}
