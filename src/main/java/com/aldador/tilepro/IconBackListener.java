/*
 * Handles the user's pick in the back-layer chooser: it loads the chosen drawable into the
 * builder's iconBack at iconSize, then opens the upon chooser or signals that input is complete.
 */
package com.aldador.tilepro;

import android.graphics.Bitmap;

import java.util.List;

final class IconBackListener
    implements ResourceSelectionCallback
{

	IconBackListener(IconCacheBuilder icacheBuilder, List list)
    {
        owner = icacheBuilder;
        drawableNames = list;
    }

    @Override
    public final void onResourceSelected(String drawableName)
    {
        // The drawable is reloaded from the pack by name; the chooser's preview bitmap is not
        // reused.
        int drawableId = owner.resources.getIdentifier(drawableName, "drawable", owner.iconPackPackage);
        // A name with no drawable, or a bitmap that fails to load, leaves iconBack as it was.
        if(drawableId > 0)
        {
            Bitmap bitmap = IconCache.loadBitmapCopy(owner.resources, drawableId);
            if(bitmap != null)
                if(bitmap.getWidth() != owner.iconSize || bitmap.getHeight() != owner.iconSize)
                {
                    owner.iconBack = Bitmap.createScaledBitmap(bitmap, owner.iconSize, owner.iconSize, true);
                    bitmap.recycle();
                } else
                {
                    owner.iconBack = bitmap;
                }
        }
        // drawableNames holds the upon candidates. When present, the upon chooser follows;
        // otherwise this pick ends the user input.
        if(drawableNames != null)
            owner.promptForIconLayers(null, drawableNames);
        else
            owner.inputListener.onInputComplete();
    }

    private final List drawableNames;
	private IconCacheBuilder owner;
}
