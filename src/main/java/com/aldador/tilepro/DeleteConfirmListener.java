package com.aldador.tilepro;

import android.content.DialogInterface;

/**
 * Removes the popup's tile and its stored item once the user confirms.
 */
final class DeleteConfirmListener
  implements DialogInterface.OnClickListener
{
  private TilePopupHandler handler;

  DeleteConfirmListener(TilePopupHandler paramTilePopupHandler)
  {
    this.handler = paramTilePopupHandler;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Dismisses the popup first so its normal cleanup runs.
    this.handler.setSuppressed(false);
    this.handler.cellLayout.removeView(this.handler.anchorView);
    // The tag is read after removeView, so it relies on the view object still holding it.
    ContentItem localContentItem = (ContentItem)this.handler.anchorView.getTag();
    int screen = localContentItem.screen;
    // AppItemInfo and FolderInfo are checked first. Any other ItemInfo is handled as an app
    // widget.
    if ((localContentItem instanceof AppItemInfo))
    {
      LauncherModel.deleteItemFromDatabase(this.handler.launcher, localContentItem);
    }
    else if ((localContentItem instanceof FolderInfo))
    {
      FolderInfo localFolderInfo = (FolderInfo)localContentItem;
      Launcher.removeFolder(localFolderInfo);
      LauncherModel.deleteFolderFromDatabase(this.handler.launcher, localFolderInfo);
    }
    else if ((localContentItem instanceof ItemInfo))
    {
      ItemInfo localItemInfo = (ItemInfo)localContentItem;
      this.handler.launcher.removeAppWidget(localItemInfo);
      LauncherModel.deleteItemFromDatabase(this.handler.launcher, localItemInfo);
      LauncherAppWidgetHost localAppWidgetHost = this.handler.launcher.getAppWidgetHost();
      // Widget deletion runs on a separate AppWidgetDeleteTask and is skipped when there is no
      // host.
      if (localAppWidgetHost != null)
	new AppWidgetDeleteTask("deleteAppWidgetId", localAppWidgetHost, localItemInfo).start();
    }
  }
}
