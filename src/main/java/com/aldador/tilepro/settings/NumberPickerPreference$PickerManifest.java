package com.aldador.tilepro.settings;

/**
 * Describes one picker. value is overwritten when the dialog is confirmed, and value is not
 * checked against minValue or maxValue here.
 */
public class NumberPickerPreference$PickerManifest {
    public int titleRes;
    public int value;
    public int minValue;
    public int maxValue;
    
    public NumberPickerPreference$PickerManifest(int titleRes, int value, int minValue, int maxValue) {
        this.titleRes = titleRes;
        this.value = value;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }
}
