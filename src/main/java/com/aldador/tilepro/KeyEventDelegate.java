/*
 * Forwards view key events to KeyNavigationHelper; its result tells the view whether the key was
 * consumed.
 */
package com.aldador.tilepro;

import android.view.KeyEvent;
import android.view.View;

final class KeyEventDelegate implements View.OnKeyListener
{

	KeyEventDelegate()
    {
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event)
    {
        return KeyNavigationHelper.handleKeyEvent(view, keyCode, event);
    }
}
