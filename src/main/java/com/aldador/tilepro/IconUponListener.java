/*
 * Handles the user's pick in the upon-layer chooser: it loads the chosen drawable into the
 * builder's iconUpon, scaled to iconSize.
 */
package com.aldador.tilepro;

import android.graphics.Bitmap;

final class IconUponListener
    implements ResourceSelectionCallback
{

	IconUponListener(IconCacheBuilder icacheBuilder)
    {
        owner = icacheBuilder;
    }

    @Override
    public final void onResourceSelected(String drawableName)
    {
        int drawableId = owner.resources.getIdentifier(drawableName, "drawable", owner.iconPackPackage);
        // A name with no drawable, or a bitmap that fails to load, leaves iconUpon as it was.
        if(drawableId > 0)
        {
            Bitmap bitmap = IconCache.loadBitmapCopy(owner.resources, drawableId);
            if(bitmap != null)
                if(bitmap.getWidth() != owner.iconSize || bitmap.getHeight() != owner.iconSize)
                {
                    owner.iconUpon = Bitmap.createScaledBitmap(bitmap, owner.iconSize, owner.iconSize, true);
                    bitmap.recycle();
                } else
                {
                    owner.iconUpon = bitmap;
                }
        }
        // Upon is the last layer chosen, so the input ends here whatever the load gave.
        owner.inputListener.onInputComplete();
    }

	private IconCacheBuilder owner;
}
