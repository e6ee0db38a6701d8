package com.aldador.tilepro;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Click listener for dialog buttons that dismiss the keyboard
 */
final class HideKeyboardClickListener implements DialogInterface.OnClickListener {
    private IconEditor owner;
    private final EditText editText;
    
    /**
     * Creates a click listener for hiding the keyboard on dialog button click
     *
     * @param owner The IconEditor that owns this listener
     * @param text The EditText whose keyboard should be hidden
     */
    HideKeyboardClickListener(IconEditor owner, EditText text) {
        this.owner = owner;
        this.editText = text;
    }
    
    /**
     * Called when the dialog button is clicked
     * Dismisses the keyboard
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only the keyboard is hidden and the text is never read, so this suits buttons that close
        // the dialog without applying anything.
        InputMethodManager imm = (InputMethodManager)owner.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS keeps a keyboard shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
