/*
 * Turns a choice from the shortcut picker into a workspace shortcut placed at the pending item's
 * screen and cell. Position 0 builds a shortcut that fires an app-drawer intent limited to this
 * app's package, with a bitmap icon. Any other position wraps a copy of the launcher's appIntent
 * with an icon resource. Both use the chosen title as the name, and the pending shortcut is reset
 * afterwards.
 */
package com.aldador.tilepro;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

/**
 * Shortcut selection listener
 */
final class ShortcutSelectListener implements com.aldador.tilepro.settings.dialog.ChoiceListener {
    private Launcher launcher;
    private final ShortcutInfo itemInfo;
    
    /**
     * Creates a shortcut selection listener
     *
     * @param launcher The Launcher instance
     * @param itemInfo The shortcut info
     */
    ShortcutSelectListener(Launcher launcher, ShortcutInfo itemInfo) {
        this.launcher = launcher;
        this.itemInfo = itemInfo;
    }
    
    /**
     * Called when a shortcut is selected
     */
    @Override
    public final void onSelect(int position, CharSequence title, CharSequence description) {
        if (position == 0) {
            // Setting the package keeps this custom action from resolving to another app's
            // activity.
            Intent intent = new Intent("com.aldador.tilepro.OPEN_APP_DRAWER");
            intent.setPackage(launcher.getApplicationContext().getPackageName());
            intent.addCategory(Intent.CATEGORY_DEFAULT);

            Intent shortcutIntent = new Intent();
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title.toString());

            // The icon is passed as a bitmap here, so the drawable must be a BitmapDrawable for
            // the cast to succeed.
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, ((BitmapDrawable)launcher.getResources()
                    .getDrawable(R.drawable.menu_apps_drawer)).getBitmap());

            launcher.addShortcutToWorkspace(shortcutIntent, itemInfo.screen, itemInfo.cellX, itemInfo.cellY);
        } else {
            Intent intent = new Intent(launcher.appIntent);

            Intent shortcutIntent = new Intent();
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            // Here the icon is a resource reference resolved through the launcher's package rather
            // than a bitmap.
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(launcher, R.drawable.message_mail));
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title.toString());

            launcher.addShortcutToWorkspace(shortcutIntent, itemInfo.screen, itemInfo.cellX, itemInfo.cellY);
        }

        // The reset runs after either branch, once the shortcut has been added.
        launcher.resetPendingShortcut();
    }
}
