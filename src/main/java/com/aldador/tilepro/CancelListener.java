package com.aldador.tilepro;

import android.content.DialogInterface;

/**
 * Does nothing. The dialog closes on its own, and the popup stays open.
 */
final class CancelListener
  implements DialogInterface.OnClickListener
{
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
