/*
 * Bridges the icon picker dialog's listener to a ResourceSelectionCallback, passing the selected
 * value on as a String.
 */
package com.aldador.tilepro;

import com.aldador.tilepro.settings.dialog.OnIconSelectedListener;

final class ResourceSelectionAdapter
    implements OnIconSelectedListener
{

	ResourceSelectionAdapter(ResourceSelectionCallback resourceselectioncallback)
    {
        callback = resourceselectioncallback;
    }

    @Override
    public final void onIconSelected(CharSequence charsequence)
    {
        callback.onResourceSelected(charsequence.toString());
    }

    private final ResourceSelectionCallback callback;
}
