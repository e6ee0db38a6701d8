/*
 * Shows a three-item popup menu (edit, delete, uninstall) anchored on a tile and carries out the
 * chosen action. show records the tile's CellLayout, view and ContentItem, which onItemClick,
 * canUninstall and DeleteConfirmListener then read, so show must run before any item click. The
 * suppressed flag, set through setSuppressed, decides in onDismiss whether the drag layer and
 * workspace touch listener are reset.
 */
package com.aldador.tilepro;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.aldador.tilepro.popup.PopupCallbacks;
import com.aldador.tilepro.popup.PopupMenu;
import com.aldador.tilepro.popup.PopupMenuItem;
import com.aldador.tilepro.popup.TileMenuTarget;

public final class TilePopupHandler implements TileMenuTarget, PopupCallbacks
{
  final Launcher launcher;
  private PopupMenu popupMenu;
  /**
   * Package-visible so DeleteConfirmListener can remove the view from this layout.
   */
  View anchorView;
  CellLayout cellLayout;
  private int itemType;
  private ContentItem item;
  /**
   * True from show until onDismiss runs.
   */
  boolean isShowing = false;
  private boolean suppressed = false;

  public final View getAnchorView()
  {
    return this.anchorView;
  }

  public TilePopupHandler(Launcher launcher)
  {
    Resources resources = launcher.getResources();
    this.launcher = launcher;
    this.popupMenu = new PopupMenu(launcher);
    // Ids 0, 1 and 2 must match the cases in onItemClick.
    PopupMenuItem editItem = new PopupMenuItem(0, resources.getString(R.string.popup_edit));
    editItem.enabled = true;
    PopupMenuItem deleteItem = new PopupMenuItem(1, resources.getString(R.string.popup_delete));
    deleteItem.enabled = true;
    PopupMenuItem uninstallItem = new PopupMenuItem(2, resources.getString(R.string.popup_uninstall));
    uninstallItem.enabled = true;
    this.popupMenu.addItem(editItem);
    this.popupMenu.addItem(deleteItem);
    this.popupMenu.addItem(uninstallItem);
    this.popupMenu.build();
    this.popupMenu.setTileMenuTarget(this);
    this.popupMenu.setPopupCallbacks(this);
  }

  /**
   * Only applications and shortcuts are cast to AppItemInfo. Uninstall is offered only for an app
   * that is not a system app; any lookup failure, such as a package that is not installed, hides it.
   */
  private boolean canUninstall()
  {
    boolean flag;
    if ((this.itemType == ContentItem.ITEM_TYPE_APPLICATION) || (this.itemType == ContentItem.ITEM_TYPE_SHORTCUT))
    {
      AppItemInfo appInfo = (AppItemInfo)this.item;
      PackageManager packageManager = this.launcher.getPackageManager();
      ComponentName component = appInfo.intent.getComponent();
      try
      {
	int flags = packageManager.getApplicationInfo(component.getPackageName(), 0).flags;
	if ((flags & ApplicationInfo.FLAG_SYSTEM) == 0)
	  flag = true;
	else
	  flag = false;
      }
      catch (Exception e)
      {
	flag = false;
      }
    }
    else
    {
      flag = false;
    }
    return flag;
  }

  public final void show(CellLayout cellLayout, View anchorView)
  {
    this.cellLayout = cellLayout;
    this.anchorView = anchorView;
    // The anchor's tag must be a ContentItem, or this cast fails.
    this.item = ((ContentItem)anchorView.getTag());
    this.itemType = this.item.itemType;
    // Uninstall visibility is decided anew on each show, from the current item.
    this.popupMenu.setUninstallVisibility(canUninstall() ? View.VISIBLE : View.GONE);
    this.isShowing = true;
    this.popupMenu.show(anchorView);
  }

  @Override
  public final void onItemClick(PopupMenu menu, int position, int id)
  {
    Log.d("TilePopupHandler", "onItemClick");
    menu.select(position);
    // The switch is on id, which must carry the ids given to the menu items in the
    // constructor.
    switch (id)
    {
      case 0:
	setSuppressed(false);
	this.launcher.getWorkspace().showShortcutMenu(this.anchorView);
	break;
      case 1:
	// The popup is not dismissed here, so it stays open while the dialog asks; only the yes button
	// dismisses it, through DeleteConfirmListener.
	AlertDialog.Builder builder = new AlertDialog.Builder(this.launcher);
	builder.setMessage(R.string.delete_tile_question);
	builder.setPositiveButton(android.R.string.yes, new DeleteConfirmListener(this));
	builder.setNegativeButton(android.R.string.no, new CancelListener());
	builder.show();
	break;
      case 2:
	setSuppressed(false);
	switch (this.itemType)
	{
	  default:
	    break;
	  case ContentItem.ITEM_TYPE_APPLICATION:
	  case ContentItem.ITEM_TYPE_SHORTCUT:
	    ComponentName component = ((AppItemInfo)this.item).intent.getComponent();
	    // The package goes in the scheme-specific part and the class name in the fragment of a
	    // package URI.
	    Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", component.getPackageName(), component.getClassName()));
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
	    this.launcher.startActivity(intent);
	    break;
	}
	break;
      default:
	setSuppressed(false);
	break;
    }
  }

  /**
   * The flag is stored before dismiss, so onDismiss sees the new value.
   */
  public final void setSuppressed(boolean suppressed)
  {
    this.suppressed = suppressed;
    this.popupMenu.dismiss();
  }

  @Override
  public final void onDismiss()
  {
    Log.d("TilePopupHandler", "onDismiss");
    this.isShowing = false;
    // Every menu action here passes false, so a dismiss after an action resets the drag state.
    if (!this.suppressed)
    {
      this.launcher.getDragLayer().reset();
      this.launcher.getWorkspace().clearTouchListener();
    }
  }
}
