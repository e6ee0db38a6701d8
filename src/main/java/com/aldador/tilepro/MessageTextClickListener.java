package com.aldador.tilepro;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Click listener that applies the message text from the dialog
 */
final class MessageTextClickListener implements DialogInterface.OnClickListener {
    private IconEditor owner;
    private final EditText editText;
    
    /**
     * Creates a click listener for the message text dialog
     *
     * @param owner The IconEditor that owns this listener
     * @param text The EditText containing the message text
     */
    MessageTextClickListener(IconEditor owner, EditText text) {
        this.owner = owner;
        this.editText = text;
    }
    
    /**
     * Called when the dialog button is clicked
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Hide keyboard before applying text
        InputMethodManager imm = (InputMethodManager)owner.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED on screen.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        
        // Apply the text to the message tile
        String text = editText.getText().toString();
        // The text is applied exactly as typed; an empty field sets an empty message, since
        // nothing here trims or checks it.
        owner.messageTile.setMessageText(text);
    }
}
