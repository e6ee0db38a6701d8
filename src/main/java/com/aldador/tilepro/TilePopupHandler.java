package com.aldador.tilepro;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.aldador.tilepro.popup.PopupCallbacks;
import com.aldador.tilepro.popup.PopupMenu;
import com.aldador.tilepro.popup.PopupMenuItem;
import com.aldador.tilepro.popup.TileMenuTarget;

/**
 * Popup menu for a tile. Item ids 0, 1 and 2 must match the cases in onItemClick: edit, confirm
 * removal, and uninstall.
 */
public final class TilePopupHandler implements TileMenuTarget, PopupCallbacks
{
  final Launcher launcher;
  private PopupMenu popupMenu;
  View anchorView;
  CellLayout cellLayout;
  private int itemType;
  private ContentItem item;
  boolean isShowing = false;
  private boolean suppressed = false;

  public final View getAnchorView()
  {
    return this.anchorView;
  }

  public TilePopupHandler(Launcher paramLauncher)
  {
    Resources localResources = paramLauncher.getResources();
    this.launcher = paramLauncher;
    this.popupMenu = new PopupMenu(paramLauncher);
    PopupMenuItem localPopupMenuItem1 = new PopupMenuItem(0, localResources.getString(2131558556));
    localPopupMenuItem1.enabled = true;
    PopupMenuItem localPopupMenuItem2 = new PopupMenuItem(1, localResources.getString(2131558414));
    localPopupMenuItem2.enabled = true;
    PopupMenuItem localPopupMenuItem3 = new PopupMenuItem(2, localResources.getString(2131558660));
    localPopupMenuItem3.enabled = true;
    this.popupMenu.addItem(localPopupMenuItem1);
    this.popupMenu.addItem(localPopupMenuItem2);
    this.popupMenu.addItem(localPopupMenuItem3);
    this.popupMenu.build();
    this.popupMenu.setTileMenuTarget(this);
    this.popupMenu.setPopupCallbacks(this);
  }

  /**
   * Only item types 0 and 1 are cast to AppItemInfo. Uninstall is offered only when bit 0x1 of the
   * app's flags is clear; any lookup failure, such as a package that is not installed, hides it.
   */
  private boolean canUninstall()
  {
    boolean flag;
    if ((this.itemType == 0) || (this.itemType == 1))
    {
      AppItemInfo localItemInfo = (AppItemInfo)this.item;
      PackageManager localPackageManager = this.launcher.getPackageManager();
      ComponentName localComponentName = localItemInfo.intent.getComponent();
      try
      {
	int i = localPackageManager.getApplicationInfo(localComponentName.getPackageName(), 0).flags;
	if ((i & 0x1) == 0)
	  flag = true;
	else
	  flag = false;
      }
      catch (Exception localException)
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

  /**
   * The anchor view's tag must be a ContentItem. item and itemType are kept for onItemClick and
   * the delete listener.
   */
  public final void show(CellLayout paramCellLayout, View paramView)
  {
    this.cellLayout = paramCellLayout;
    this.anchorView = paramView;
    this.item = ((ContentItem)paramView.getTag());
    this.itemType = this.item.itemType;
    this.popupMenu.setUninstallVisibility(canUninstall() ? 0 : 8);
    this.isShowing = true;
    this.popupMenu.show(paramView);
  }

  @Override
  public final void onItemClick(PopupMenu paramPopupMenu, int paramInt1, int paramInt2)
  {
    Log.d("TilePopupHandler", "onItemClick");
    Object localObject;
    paramPopupMenu.select(paramInt1);
    // The switch is on paramInt2, which must carry the ids given to the menu items in the
    // constructor.
    switch (paramInt2)
    {
      case 0:
	// Dismissing through setSuppressed(false) lets onDismiss reset the drag layer and the
	// workspace.
	setSuppressed(false);
	this.launcher.getWorkspace().showShortcutMenu(this.anchorView);
	break;
      case 1:
	// The menu is not dismissed here, so it stays up while the confirmation dialog is open.
	AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.launcher);
	localBuilder.setMessage(2131558415);
	localBuilder.setPositiveButton(android.R.string.yes, new DeleteConfirmListener(this));
	localBuilder.setNegativeButton(android.R.string.no, new CancelListener());
	localBuilder.show();
	break;
      case 2:
	setSuppressed(false);
	switch (this.itemType)
	{
	  default:
	    break;
	  case 0:
	  case 1:
	    localObject = ((AppItemInfo)this.item).intent.getComponent();
	    Intent localIntent = new Intent("android.intent.action.DELETE", Uri.fromParts("package", ((ComponentName)localObject).getPackageName(), ((ComponentName)localObject).getClassName()));
	    localIntent.setFlags(276824064);
	    this.launcher.startActivity(localIntent);
	    break;
	}
	break;
      default:
	setSuppressed(false);
	break;
    }
  }

  /**
   * The flag is set before dismiss so that onDismiss sees the new value. Passing true skips the
   * drag layer and workspace reset.
   */
  public final void setSuppressed(boolean paramBoolean)
  {
    this.suppressed = paramBoolean;
    this.popupMenu.dismiss();
  }

  /**
   * Clears isShowing every time, but does cleanup only when not suppressed.
   */
  @Override
  public final void onDismiss()
  {
    Log.d("TilePopupHandler", "onDismiss");
    this.isShowing = false;
    if (!this.suppressed)
    {
      this.launcher.getDragLayer().reset();
      this.launcher.getWorkspace().clearTouchListener();
    }
  }
}
