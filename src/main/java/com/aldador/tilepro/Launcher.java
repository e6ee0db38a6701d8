/*
 * onCreate builds everything in order: preferences and TileLayoutConfig, the screens, the stored
 * items, the app list and the receivers. Only then does it register itself as running and flush
 * the queued shortcut installs and removals. A changed setting only sets a flag; onResume then
 * posts a callback, and refreshState recreates the activity. Taps and long presses on tiles and
 * empty cells come back here as the workspace's listeners and become intents, opened folders,
 * edits or the shortcut chooser. The static running and folders fields are shared with receivers
 * and tasks that outlive a single instance.
 */
package com.aldador.tilepro;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.aldador.tilepro.settings.BuildIconTask;
import com.aldador.tilepro.settings.HomescreenSettings;
import com.aldador.tilepro.settings.SettingsActivity;
import com.aldador.tilepro.settings.dialog.ListPreferenceDialog;
import com.aldador.tilepro.wizard.WizardActivity;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The home activity: builds the screens from the settings, binds the stored items to them, starts
 * tiles' intents, and hands the workspace the launcher's state changes (home, screen off, menu,
 * settings).
 */
public final class Launcher extends Activity implements View.OnClickListener, View.OnLongClickListener,
        SharedPreferences.OnSharedPreferenceChangeListener {
    static final String ACTION_OPEN_APP_DRAWER = "com.aldador.tilepro.OPEN_APP_DRAWER";
    /** Request code of the tile editor's image picker. */
    static final int REQUEST_PICK_IMAGE = 14;
    /** Request codes of a widget's pick and of its configuration activity. */
    static final int REQUEST_PICK_APPWIDGET = 9;
    static final int REQUEST_CREATE_APPWIDGET = 5;

    /** What the chooser's second entry (Mail) adds: the user's mail app. */
    public Intent appIntent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL);
    public AppsView appsView;
    public DragLayer dragLayer;
    public Folder folderView;
    public boolean menuOpen;
    /**
     * mode is the state the launcher is in; targetMode is the one refreshVisibility enters next.
     */
    public LauncherMode mode = LauncherMode.WORKSPACE;
    public LauncherMode targetMode = LauncherMode.WORKSPACE;
    public LauncherModel model;
    public Folder openFolder;
    public Runnable pendingRunnable;
    public SharedPreferences preferences;
    /**
     * True when the activity was created again from saved state.
     */
    public boolean restoring;
    public boolean userPresent = true;
    public Workspace workspace;

    private LaunchBar launchBar;
    private IconCache iconCache;
    private ImageCache imageCache;
    private ShortcutHost shortcutHost;
    private LauncherAppWidgetHost appWidgetHost;
    private ScreenStateReceiver screenStateReceiver;
    private PackageChangeReceiver packageChangeReceiver;
    /** The empty cell the shortcut chooser is open for, or null. */
    private ShortcutInfo pendingShortcut;
    /**
     * True only while bindItems runs. isWorkspaceLocked reports it, so long presses are refused
     * until binding ends.
     */
    private boolean workspaceLoading;
    /**
     * Set by any preference change and cleared when refreshState reloads.
     */
    private boolean settingsChanged;
    /** The launcher in front, told when the first-start icon build ends and shortcuts come in. */
    static Launcher running;
    /** The bound folders by id. */
    private static final HashMap<Long, FolderInfo> folders = new HashMap<Long, FolderInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoring = savedInstanceState != null;
        LauncherApplication app = (LauncherApplication) getApplication();
        preferences = getSharedPreferences(LauncherApplication.getSharedPreferencesName(), MODE_PRIVATE);
        model = new LauncherModel();
        iconCache = app.getIconCache();
        imageCache = app.getImageCache();
        applyOrientation();
        TileLayoutConfig.init(this);

        int screenCount = preferences.getInt(HomescreenSettings.PREF_SCREEN_COUNT, HomescreenSettings.DEFAULT_SCREEN_COUNT);
        // Clamped to the last screen, e.g. 3 screens with a stored default of 5 give screen 2.
        LauncherApplication.defaultScreen = Math.min(screenCount - 1,
                preferences.getInt(HomescreenSettings.PREF_DEFAULT_SCREEN, HomescreenSettings.DEFAULT_DEFAULT_SCREEN));
        // Only a stored 0 turns horizontal scrolling on; a missing key reads as 1.
        FlexibleScrollView.horizontalScrolling = preferences.getInt("user_scroll_direction", 1) == 0;

        setContentView(R.layout.launcher);
        dragLayer = (DragLayer) findViewById(R.id.drag_layer);
        workspace = (Workspace) findViewById(R.id.workspace);
        launchBar = (LaunchBar) findViewById(R.id.launch_bar);
        appsView = new AppsView(this);
        shortcutHost = new ShortcutHost(this);
        appWidgetHost = new LauncherAppWidgetHost(this);
        // The screens must exist before bindItems looks up their layouts. loadApps posts its list,
        // so the app list fills after onCreate returns.
        setupScreens(screenCount);
        bindItems();
        loadApps();
        refreshVisibility();

        screenStateReceiver = new ScreenStateReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenStateReceiver, filter);
        preferences.registerOnSharedPreferenceChangeListener(this);
        packageChangeReceiver = new PackageChangeReceiver(this);
        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        packageFilter.addDataScheme("package");
        registerReceiver(packageChangeReceiver, packageFilter);

        // Set before the flushes, because they read Launcher.running and keep their queues while
        // it is null.
        running = this;
        InstallShortcutReceiver.disableAndFlushInstallQueue(this);
        UninstallShortcutReceiver.disableAndFlushUninstallQueue(this);
        // A missing key reads as true, so the first start builds the icons; FirstTimeIconsListener
        // hears when the build ends.
        if (preferences.getBoolean("user_first_time_icons_newer", true)) {
            new BuildIconTask(this, null, -1, new FirstTimeIconsListener(this)).execute();
        }
        // The wizard starts only while no scroll direction is stored and wizardStarted is false.
        if (!LauncherApplication.wizardStarted && !preferences.contains("user_scroll_direction")) {
            startActivity(new Intent(this, WizardActivity.class));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ACTION_OPEN_APP_DRAWER.equals(getIntent().getAction())) {
            // The drawer opens once the first frame is drawn. The window's observer is the one
            // alive now; one taken before the attach is merged into it and dies.
            pendingRunnable = new LauncherStateRunnable(this, true);
            ViewTreeObserver observer = getWindow().getDecorView().getViewTreeObserver();
            observer.addOnPreDrawListener(new PreDrawPostRunner(this, observer));
        }
    }

    /** Applies the stored orientation: 0 portrait, 1 landscape, anything else free. */
    private void applyOrientation() {
        int orientation = preferences.getInt("user_orientation", 2);
        setRequestedOrientation(orientation == 0 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : orientation == 1 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /** Puts the app list (the home pane) and one grid per screen into the workspace. */
    private void setupScreens(int screenCount) {
        // Horizontal scrolling gives orientation 1, otherwise 0.
        workspace.setOrientation(FlexibleScrollView.horizontalScrolling ? 1 : 0);
        workspace.setTransition(new transition.PaneTransition(
                preferences.getInt(HomescreenSettings.PREF_TRANSITION, HomescreenSettings.DEFAULT_TRANSITION),
                preferences.getBoolean(HomescreenSettings.PREF_FADE, HomescreenSettings.DEFAULT_FADE)));
        // appsView is added first, so it is the workspace's first child and the grids follow it in
        // screen order.
        workspace.addView(appsView);
        for (int i = 0; i < screenCount; i++) {
            GridContainer grid = new GridContainer(this, null);
            // Each screen is a GridContainer holding one CellLayout.
            grid.addView(new CellLayout(this, null));
            workspace.addView(grid);
        }
        workspace.initScreens(shortcutHost, 0, 1);
        workspace.setOnLongClickListener(this);
        // The workspace is the bar's ColorCallback, so a tapped tab reaches it.
        launchBar.setScreens(screenCount, workspace);
        workspace.setLaunchBar(launchBar);
    }

    /** Places every stored desktop item on its screen and cell. */
    private void bindItems() {
        workspaceLoading = true;
        ArrayList<ItemInfo> items = LauncherModel.loadItems(this);
        // folders is static and shared, so the previous load's folders are dropped before it is
        // refilled.
        folders.clear();
        // Folders are collected in a first pass, so the second pass finds an item's folder by its
        // container id whatever order the rows were loaded in.
        for (ItemInfo item : items) {
            if (item instanceof FolderInfo) {
                folders.put(item.id, (FolderInfo) item);
            }
        }
        // A folder's apps are the rows whose container is the folder's id.
        for (ItemInfo item : items) {
            FolderInfo folder = folders.get(item.container);
            if (folder != null) {
                folder.contents.add((AppShortcutInfo) item);
            }
        }
        for (ItemInfo item : items) {
            // Items in folders or other containers are not placed on a screen here.
            if (item.container != LauncherModel.CONTAINER_DESKTOP) {
                continue;
            }
            // A screen index past the last screen, e.g. 5 with 3 screens, takes the layout of
            // screen 2.
            CellLayout layout = workspace.getCellLayout(Math.min(item.screen, workspace.getScreenCount() - 1));
            View view;
            if (item instanceof AppShortcutInfo) {
                view = createShortcut(layout, (AppShortcutInfo) item);
            } else if (item instanceof FolderInfo) {
                view = FolderIcon.fromInfo(this, layout, (FolderInfo) item, imageCache);
            } else {
                // Anything else is taken as a widget. bindAppWidget places its view itself, so the
                // loop moves on.
                bindAppWidget((LauncherAppWidgetInfo) item);
                continue;
            }
            workspace.addItemAt(view, item.container, item.screen, item.cellX, item.cellY, item.spanX, item.spanY);
        }
        workspace.loadPendingScreens();
        workspaceLoading = false;
    }

    /** Lists the launchable applications, sorted by label, for the app list. */
    ArrayList<AppInfo> loadApps() {
        Intent main = new Intent(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentActivities(main, 0);
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>(infos.size());
        // One map for the whole load, passed to every fillItemInfo call.
        HashMap labelCache = new HashMap();
        for (ResolveInfo info : infos) {
            AppInfo app = new AppInfo(LauncherModel.getComponentName(info));
            iconCache.fillItemInfo(app, info, labelCache);
            apps.add(app);
        }
        // Collator orders labels by the locale's rules, not by character codes.
        Collections.sort(apps, new LabelComparator(Collator.getInstance()));
        // Posted to the workspace's queue, so the app list gets the list after the current work.
        // The list is also returned, which refreshApps uses to pick the changed apps.
        workspace.post(new SetAppsRunnable(this, apps));
        return apps;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (ACTION_OPEN_APP_DRAWER.equals(intent.getAction())) {
            showAppDrawer(true);
        } else if (Intent.ACTION_MAIN.equals(intent.getAction())) {
            // HOME again while the launcher is in front animates back; coming from another app
            // jumps to the default screen.
            boolean alreadyOnHome = hasWindowFocus() && (intent.getFlags()
                    & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT;
            // Posted, so the reset runs after the intent's handling has returned.
            workspace.post(new LauncherResetRunnable(this, alreadyOnHome));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Widgets take updates only between onStart and onStop.
        appWidgetHost.startListening();
        workspace.reinflateWidgets();
    }

    @Override
    protected void onStop() {
        super.onStop();
        appWidgetHost.stopListening();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume marks the menu closed, so the next toggleMenu(true) starts the settings
        // again.
        toggleMenu(false);
        if (settingsChanged) {
            // Posted only when a setting changed while away; refreshState then clears the flag and
            // rebuilds.
            workspace.post(new LauncherCallbackRunnable(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        unregisterReceiver(screenStateReceiver);
        unregisterReceiver(packageChangeReceiver);
        // running is cleared only if it still points at this instance.
        if (running == this) {
            running = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are dropped. Each request code goes to its own workspace handler.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PICK_IMAGE) {
            workspace.forwardDialogResult(requestCode, data);
        }
        if (resultCode == RESULT_OK && requestCode == REQUEST_PICK_APPWIDGET) {
            workspace.forwardWidgetResult(requestCode, data);
        }
        if (resultCode == RESULT_OK && requestCode == REQUEST_CREATE_APPWIDGET) {
            workspace.forwardConfigResult(requestCode, data);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.menu_settings, Menu.NONE, R.string.menu_settings).setOnMenuItemClickListener(new MenuToggleListener(this));
        return true;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Any key counts; which one changed is not kept.
        settingsChanged = true;
    }

    /** Back ends a tile's editing (its frame and popup, which takes no keys); otherwise as usual. */
    @Override
    public void onBackPressed() {
        if (workspace.isPopupShowing()) {
            workspace.stopDrag();
        } else {
            super.onBackPressed();
        }
    }

    /** A tap on a tile starts its intent; a tap on a folder opens it unless one is still shown. */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof AppItemInfo) {
            try {
                startActivity(((AppItemInfo) tag).intent);
            } catch (ActivityNotFoundException | SecurityException e) {
                Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            }
        } else if (tag instanceof FolderInfo && (folderView == null || folderView.getParent() == null)) {
            ((FolderInfo) tag).opened = true;
            // The folder view opens over everything in the drag layer and is remembered as
            // openFolder.
            folderView = new Folder(this, (FolderIcon) v);
            openFolder = folderView;
            dragLayer.addView(folderView);
            // The icon hides while its folder is shown.
            v.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A long press on a tile edits it, and a second one drags it. A long press on an empty cell
     * opens the chooser of the shortcut to put there.
     */
    @Override
    public boolean onLongClick(View v) {
        if (isWorkspaceLocked()) {
            return false;
        }
        // A long press on the layout itself carries the touched cell as its tag. A cell whose cell
        // field is set holds a tile, so it is not empty and the press is refused.
        if (v instanceof CellLayout) {
            ShortcutInfo touched = (ShortcutInfo) v.getTag();
            if (touched == null || touched.cell != null) {
                return false;
            }
            // Kept until resetPendingShortcut clears it.
            pendingShortcut = touched;
            ListPreferenceDialog chooser = new ListPreferenceDialog(this, getString(R.string.add_shortcut_title),
                    getResources().getTextArray(R.array.add_shortcut_choices), null, null, null);
            // The listener is given the same cell, so the choice goes to that cell.
            chooser.setChoiceListener(new ShortcutSelectListener(this, pendingShortcut));
            chooser.show();
            return true;
        }
        // Otherwise v is a tile: its cell and span come from its layout params.
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
        ShortcutInfo cell = new ShortcutInfo();
        cell.cell = v;
        cell.cellX = lp.cellX;
        cell.cellY = lp.cellY;
        cell.spanX = lp.cellHSpan;
        cell.spanY = lp.cellVSpan;
        // The tile's parent is the tiles' container, and that one's parent is the CellLayout whose
        // index gives the screen.
        cell.screen = workspace.indexOfLayout((CellLayout) v.getParent().getParent());
        workspace.handleLongPress(cell);
        return true;
    }

    /**
     * Builds the tile view only; callers such as bindItems place it with addItemAt.
     */
    public View createShortcut(CellLayout layout, AppShortcutInfo info) {
        BubbleTextView tile = new BubbleTextView(this, null);
        tile.applyFromShortcutInfo(info, iconCache, imageCache);
        // Taps come back to onClick, which starts the tile's intent.
        tile.setOnClickListener(this);
        return tile;
    }

    public DragLayer getDragLayer() {
        return dragLayer;
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    /** The wallpaper follows the workspace's scroll. */
    public int getWallpaperScrollMode() {
        return 1;
    }

    /** Items can't be moved or focused while they are being bound. */
    public boolean isWorkspaceLocked() {
        return workspaceLoading;
    }

    /** Keeps the current orientation while an item is dragged, unless the settings fix one. */
    public void lockScreenOrientation() {
        // An orientation fixed in the settings stays as it is.
        if (preferences.getInt("user_orientation", 2) != 2) {
            return;
        }
        setRequestedOrientation(getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void unlockScreenOrientation(boolean immediate) {
        if (preferences.getInt("user_orientation", 2) != 2) {
            return;
        }
        if (immediate) {
            new UnlockOrientationRunnable(this).run();
        } else {
            // Otherwise the unlock waits 500 ms.
            workspace.postDelayed(new UnlockOrientationRunnable(this), 500);
        }
    }

    /** The app list pane came into view: its apps are current. */
    public void onHomeScreenEntered() {
        mode = LauncherMode.WORKSPACE;
    }

    public void onHomeScreenLeft() {
        closeAllPanels();
    }

    public void onWorkspaceVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE) {
            // Posted, so the refresh runs after the visibility change has been handled.
            workspace.post(new WorkspaceRefreshRunnable(this));
        }
    }

    /** Applies settings changed while the launcher was away. */
    public void refreshState() {
        if (settingsChanged) {
            settingsChanged = false;
            reloadAll();
        }
    }

    /** Shows the launch bar when the toolbar is on, and enters the target mode. */
    public void refreshVisibility() {
        mode = targetMode;
        launchBar.setVisibility(TileLayoutConfig.toolbarShown ? View.VISIBLE : View.GONE);
    }

    /** Rebuilds the screens and items from the settings and the database. */
    public void reloadAll() {
        // recreate runs onCreate again, so every screen and item is built anew from the settings
        // and the database.
        recreate();
    }

    public void closeAllPanels() {
        closeOptionsMenu();
    }

    /** Writes the items that moved since they were last stored. */
    public void saveState() {
        for (int i = 0; i < workspace.getScreenCount(); i++) {
            // Each screen's layout is passed on its own, and only its moved items are written.
            workspace.persistDirtyItems(workspace.getCellLayout(i));
        }
    }

    /** Shows the app list pane. */
    public void showAppDrawer(boolean animate) {
        workspace.setCurrentHome(animate);
    }

    public void showOutOfSpaceMessage() {
        Toast.makeText(this, R.string.out_of_space, Toast.LENGTH_SHORT).show();
    }

    /** Opens or closes the settings. */
    public void toggleMenu(boolean open) {
        // Settings start only on a change from closed to open: toggleMenu(true) twice starts them
        // once until onResume resets the flag.
        boolean opening = open && !menuOpen;
        menuOpen = open;
        if (opening) {
            startActivity(new Intent(this, SettingsActivity.class));
        }
    }

    /** With the screen off a drag ends; once the user is back the screens are refreshed. */
    public void updateLayoutState() {
        if (userPresent) {
            workspace.post(new WorkspaceRefreshRunnable(this));
        } else {
            // With the user away, a drag in progress is cancelled.
            workspace.cancelDrag();
        }
    }

    /** Stores a new empty folder on the cell and shows its icon there. */
    public FolderIcon addFolder(CellLayout layout, long container, int screen, int cellX, int cellY) {
        FolderInfo info = new FolderInfo();
        info.title = getText(R.string.folder_name);
        // The folder is stored first and then keyed in folders by its id.
        LauncherModel.addOrMoveItemInDatabase(this, info, container, screen, cellX, cellY);
        folders.put(info.id, info);
        FolderIcon icon = FolderIcon.fromInfo(this, layout, info, imageCache);
        // Placed with FolderInfo's own span.
        workspace.addItemAt(icon, container, screen, cellX, cellY, info.spanX, info.spanY);
        return icon;
    }

    /** Forgets a deleted folder. */
    public static void removeFolder(FolderInfo folder) {
        folders.remove(folder.id);
    }

    /**
     * Puts a shortcut (an Intent with EXTRA_SHORTCUT_INTENT, EXTRA_SHORTCUT_NAME and
     * EXTRA_SHORTCUT_ICON or EXTRA_SHORTCUT_ICON_RESOURCE) on the screen, in the free cell nearest
     * the cell given, and stores it.
     */
    public void addShortcutToWorkspace(Intent data, int screen, int cellX, int cellY) {
        CellLayout layout = workspace.getCellLayout(screen);
        int[] free = new int[2];
        // A negative x in free means no cell on the screen fits.
        layout.findCellForSpan(free, cellX, cellY);
        if (free[0] < 0) {
            showOutOfSpaceMessage();
            return;
        }
        AppShortcutInfo info = new AppShortcutInfo();
        info.intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        info.title = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        info.icon = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        Parcelable iconResource = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        // A bitmap icon wins; the resource is looked up only without one.
        if (info.icon == null && iconResource instanceof Intent.ShortcutIconResource) {
            Intent.ShortcutIconResource resource = (Intent.ShortcutIconResource) iconResource;
            try {
                Resources resources = getPackageManager().getResourcesForApplication(resource.packageName);
                // getIdentifier is given the full resource name, with no separate type or package.
                info.icon = iconCache.getIconFromResource(resources, resources.getIdentifier(resource.resourceName, null, null));
            } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
                // The tile shows the icon of the intent's activity.
            }
        }
        ShortcutUtils.prepareShortcut(this, info, true);
        // Added to the desktop container of the given screen.
        workspace.addItemFromModel(info, layout, LauncherModel.CONTAINER_DESKTOP, screen, false, cellX, cellY);
    }

    public void resetPendingShortcut() {
        pendingShortcut = null;
    }

    /** Shows the bound widget on its screen's cells, told the size of its span. */
    public void bindAppWidget(LauncherAppWidgetInfo item) {
        AppWidgetProviderInfo provider = AppWidgetManager.getInstance(this).getAppWidgetInfo(item.appWidgetId);
        item.hostView = appWidgetHost.createView(this, item.appWidgetId, provider);
        item.hostView.setTag(item);
        // A stored image becomes the widget's background.
        if (item.image != null) {
            item.hostView.setBackground(new android.graphics.drawable.BitmapDrawable(getResources(), item.image));
        }
        // The widget is told the size of its span before it is placed.
        AppMoveAndResizeFrame.updateWidgetSizeRanges(item.hostView, this, item.spanX, item.spanY);
        workspace.addItemAt(item.hostView, item.container, item.screen, item.cellX, item.cellY, item.spanX, item.spanY);
    }

    /** Lets go of the widget's view; the caller takes it off its screen. */
    public void removeAppWidget(ItemInfo item) {
        ((LauncherAppWidgetInfo) item).hostView = null;
    }

    public LauncherAppWidgetHost getAppWidgetHost() {
        return appWidgetHost;
    }

    /** Shows the icons of a finished icon build on the tiles and in the app list. */
    public static void finishIconBuild() {
        // Static, so an icon build can end after its launcher has gone; then nothing is refreshed.
        Launcher launcher = running;
        if (launcher != null) {
            launcher.refreshApps();
        }
    }

    /** Rereads the apps with fresh icons for the app list and every app tile, which keeps its text. */
    void refreshApps() {
        refreshApps(null);
    }

    /**
     * Rereads the apps with fresh icons for the app list. With a package given, only that package's
     * app tiles are refreshed, with its apps' labels; with none, every app tile takes its new icon.
     */
    void refreshApps(String packageName) {
        // The cache is cleared first, so loadApps reads fresh icons.
        iconCache.clear();
        ArrayList<AppInfo> changed = new ArrayList<AppInfo>();
        for (AppInfo app : loadApps()) {
            // E.g. an update to one package passes its name, and only that package's apps are
            // marked changed.
            if (packageName == null || packageName.equals(app.componentName.getPackageName())) {
                changed.add(app);
            }
        }
        // The flag is true only for a single package.
        workspace.updateShortcutsForApps(changed, packageName != null);
    }
}
