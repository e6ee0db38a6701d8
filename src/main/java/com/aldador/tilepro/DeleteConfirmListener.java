/*
 * Removes the popup's tile once the delete dialog's yes button is pressed, taking the view out of
 * its CellLayout and the item out of the database.
 */
package com.aldador.tilepro;

import android.content.DialogInterface;

final class DeleteConfirmListener
  implements DialogInterface.OnClickListener
{
  private TilePopupHandler handler;

  DeleteConfirmListener(TilePopupHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // Clearing the flag also dismisses the popup, so onDismiss resets the drag layer and touch
    // listener.
    this.handler.setSuppressed(false);
    this.handler.cellLayout.removeView(this.handler.anchorView);
    // The tag is read after removeView; the removed view still carries it.
    ContentItem item = (ContentItem)this.handler.anchorView.getTag();
    int screen = item.screen;
    if ((item instanceof AppItemInfo))
    {
      LauncherModel.deleteItemFromDatabase(this.handler.launcher, item);
    }
    else if ((item instanceof FolderInfo))
    {
      FolderInfo folder = (FolderInfo)item;
      Launcher.removeFolder(folder);
      LauncherModel.deleteFolderFromDatabase(this.handler.launcher, folder);
    }
    else if ((item instanceof ItemInfo))
    {
      ItemInfo widgetInfo = (ItemInfo)item;
      this.handler.launcher.removeAppWidget(widgetInfo);
      LauncherModel.deleteItemFromDatabase(this.handler.launcher, widgetInfo);
      LauncherAppWidgetHost appWidgetHost = this.handler.launcher.getAppWidgetHost();
      // The widget id is released by a separate task, and only when the launcher has a widget
      // host.
      if (appWidgetHost != null)
	new AppWidgetDeleteTask("deleteAppWidgetId", appWidgetHost, widgetInfo).start();
    }
  }
}
