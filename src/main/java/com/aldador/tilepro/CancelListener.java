package com.aldador.tilepro;

import android.content.DialogInterface;

/**
 * Does nothing. The dialog closes on its own: under the tile popup the popup stays open, and in
 * the tile defaults the title type stays as it was.
 */
public final class CancelListener
  implements DialogInterface.OnClickListener
{
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
