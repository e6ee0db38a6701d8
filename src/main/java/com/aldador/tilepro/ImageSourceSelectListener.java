package com.aldador.tilepro;

/**
 * Choice listener for image source selection
 */
final class ImageSourceSelectListener implements com.aldador.tilepro.settings.dialog.ChoiceListener {
    private final ImageSourceAction action;

    /**
     * Creates a choice listener for image source selection
     *
     * @param action The action manager for launching picker or applying image
     */
    ImageSourceSelectListener(ImageSourceAction action) {
        this.action = action;
    }

    /**
     * Called when a choice is selected
     *
     * @param index The index of the selected choice (0 applies the image, any other launches the picker)
     * @param primary The primary choice text
     * @param secondary The secondary choice text
     */
    @Override
    public final void onSelect(int index, CharSequence primary, CharSequence secondary) {
        // Index 0 applies the image already at the action's URI; every other index, negative ones
        // included, opens the picker instead.
        if (index == 0) {
            action.applyPicked();
        } else {
            action.launchPicker();
        }
    }
}
