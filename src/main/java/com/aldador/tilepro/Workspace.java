/*
 * Hosts the home screens as paged GridContainer children, each wrapping one CellLayout of
 * shortcuts, folders and widgets, and handles items dragged onto, within and off those screens.
 * Screen index i lives at child firstScreenOffset + i, up to child lastScreenIndex, so initScreens
 * must set these offsets before any screen lookup works. Hover feedback in onDragExit arms folder
 * and reorder timers and draws the drop outline. prepareDrop then captures the target layout and
 * turns dragState into one-shot merge or folder flags, which acceptDrop and onDragOver read to
 * check and place the item, build or fill folders, write the model and animate. Page changes also
 * move the launch bar and outlines, computeScroll and onDraw ease wallpaper offsets, and
 * updateHardwareLayers keeps layers on the current screen and one neighbour.
 */
package com.aldador.tilepro;

import compat.ApiLevel;
import android.animation.ObjectAnimator;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetHostView;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Screens are addressed two ways: currentIndex, homeScreenIndex and lastScreenIndex are child
 * indices, while the page methods and getCellLayout take screen indices that get firstScreenOffset
 * added. Mixing the two shifts every lookup by that offset.
 */
public class Workspace extends MultiPaneLayout implements DialogInterface.OnDismissListener, PageChangeListener, View.OnTouchListener, ViewGroup.OnHierarchyChangeListener, DragScroller, DragListener, DragSource, DropTarget, ColorCallback {
    private static Rect primaryRect = null;
    private static Rect secondaryRect = null;
    /**
     * Created in initScreens; prepareDrop and onDragExit use its alarm, so a drag before
     * initScreens would find it null.
     */
    private DragHandler dragHandler;
    /**
     * Driven by the outline animators between 0 and 0.4 and pushed to every GridContainer by
     * setChildrenOutlineAlphaAndInvalidate.
     */
    private float childrenOutlineAlpha;
    private boolean drawWallpaper;
    /**
     * Range 0 to 1; onDraw scales it to 0–255 for the scroll background and draws nothing at 0.
     */
    private float backgroundAlpha;
    private ObjectAnimator outlineShowAnimator;
    private ObjectAnimator outlineHideAnimator;
    /**
     * Set on attach and cleared on detach; onDraw sends wallpaper offsets only while it is
     * non-null.
     */
    private IBinder windowToken;
    /**
     * The item being dragged out of this workspace, set by startDrag and cleared by
     * onDropCompleted. Null means the drag came from elsewhere, which decides the branch in
     * onDragOver and turns off folder feedback in updateFolderState.
     */
    private ShortcutInfo pendingDrag;
    private View.OnLongClickListener longClickListener;
    /**
     * The open icon editor; the forward*Result methods ignore results while it is null, and
     * onDismiss clears it.
     */
    private IconEditor shortcutMenu;
    /**
     * Shared two-element [x, y] cell buffer written by estimateCell and performReorder; a negative
     * entry means no cell was found. animateToCell reads it as its target, so it must hold the
     * drop cell when that method runs.
     */
    int[] cellPosition;
    /**
     * Together with lastCellY, the last cell given to resolveSpan; -1 means none, so the first
     * real cell counts as a change.
     */
    private int lastCellX;
    private int lastCellY;
    /**
     * The layout under the drag; setCurrentLayout keeps its drag enter and exit calls paired.
     */
    CellLayout currentLayout;
    private SparseArray savedChildState;
    /**
     * The layout drawn as drag-overlapping; setHighlightLayout clears the flag on the old one
     * first.
     */
    private CellLayout highlightLayout;
    /**
     * Captured by prepareDrop and read by acceptDrop and onDragOver; onDragStart clears it so a
     * new drag never sees the previous target.
     */
    private CellLayout dropTargetLayout;
    private int[] screenLocation;
    /**
     * Two-element point buffer: computeDragOffset fills it in workspace coordinates and
     * mapToLayout rewrites it in place in layout coordinates.
     */
    float[] dragPosition;
    /**
     * Reused each time mapToLayout needs the inverse of a layout's matrix, so no Matrix is
     * allocated per drag event.
     */
    private Matrix invertMatrix;
    private WorkspaceMode workspaceMode;
    /**
     * One of the three inputs that make updateHardwareLayers turn layers on; onDragOver sets it
     * before the drop animation.
     */
    boolean keepVisible;
    /**
     * The layer state last applied; updateHardwareLayers acts only when the wanted state differs
     * from it.
     */
    private boolean hardwareLayersEnabled;
    /**
     * Set when a drag enters the scroll area outside the small modes. While set, onDragExit skips
     * hover work, prepareDrop targets highlightLayout instead of currentLayout, and
     * onExitScrollArea re-targets the current screen and clears it.
     */
    private boolean pendingReturn;
    private final ShadowRenderer outlineDrawer;
    private final int[] tempLocation;
    /**
     * [left, right] screen range that updateHardwareLayers keeps layered.
     */
    private int[] visibleRange;
    /**
     * Display size read once at construction; getHitRect reports it and onDraw compares its sides
     * to tell landscape from portrait.
     */
    private Point screenSize;
    /**
     * 150 ms timer that arms folder creation while an app tile is hovered; clearPendingAnimations
     * cancels it.
     */
    private final DelayedRunner folderAlarm;
    /**
     * 250 ms reorder timer started by onDragExit over an occupied cell; resetHover(true) cancels
     * it.
     */
    private final DelayedRunner dropHoverRunner;
    /**
     * Folder overlay that clearPendingAnimations sends back to its natural state when the hover
     * moves away.
     */
    IconGrid pendingOverlay;
    /**
     * Set by prepareDrop when dragState is 1 and consumed by tryFolderMerge, which clears it on
     * its first real check.
     */
    private boolean mergeOnDrop;
    /**
     * Set by prepareDrop when dragState is 2 and consumed by tryFolderDrop in the same way.
     */
    private boolean folderDropPending;
    /**
     * Values 0 to 3; see setDragState for the cleanup each value triggers.
     */
    private int dragState;
    /**
     * With lastHoverY, the cell where the last reorder was done; -1 means none, and onDragExit
     * arms a new reorder only for a different cell.
     */
    int lastHoverX;
    int lastHoverY;
    /**
     * Screens whose saved state restoreScreenState has applied; loadPendingScreens skips them once
     * and then empties the list.
     */
    private final ArrayList pendingBindScreens;
    /**
     * Posted after every onDraw pass.
     */
    private final Runnable wallpaperRedrawTask;
    /**
     * Chooses how computeScroll maps scroll position to a wallpaper offset; only modes 1 and 2
     * move it.
     */
    private int wallpaperScrollMode;
    /**
     * Resource percent divided by 100, so a value of 80 gives 0.8; getCellSize multiplies by it
     * when resizeold is set.
     */
    private float resizeScale;
    /**
     * Child index of screen 0; every screen lookup adds it.
     */
    private int firstScreenOffset;
    private Drawable scrollBackground;
    private ParallaxHelper parallaxHelper;
    /**
     * Drops whose distance from the chosen cell is larger than this neither merge into a new
     * folder nor go into an existing one.
     */
    private float maxDropDistance;
    /**
     * Last pane seen by onPageSelected; starting at -1 makes the first selection always count as a
     * change.
     */
    private int screenState;
    /**
     * Latest value from onPageScrollStateChanged; handleLongPress and the hover step in onDragExit
     * only act while it is 0.
     */
    private int pageScrollState;
    /**
     * Outline image shown by visualizeDropLocation during hover; startDrag, createWidgetPreview
     * and enableHardwareLayer set it and onDropCompleted clears it.
     */
    Bitmap dragBitmap;
    private DragEnforcer dragEnforcer;
    Launcher launcher;
    final WallpaperManager wallpaperManager;
    ShortcutHost shortcutHost;
    /**
     * A child index, compared directly with currentIndex and with the panes given to
     * onPageSelected.
     */
    private int homeScreenIndex;
    private LaunchBar launchBar;
    private ObjectAnimator launchBarAnimator;
    /**
     * True when the last launch bar animation started moves the bar to 0, false when it moves it
     * to -height; a running animator is reversed only when this shows it heading the wrong way.
     */
    private boolean launchBarHidden;
    /**
     * Together with wallpaperHeight, computed in initScreens from the real display size.
     */
    int wallpaperWidth;
    int wallpaperHeight;
    /**
     * A screen index; the child shown is firstScreenOffset + initialPage.
     */
    private int initialPage;
    /**
     * Child index of the last screen; getScreenCount and the scroll methods clamp against it.
     */
    private int lastScreenIndex;
    private IconCache iconCache;
    private ImageCache imageCache;
    TilePopupHandler popupHandler;

    public Workspace(Context context, AttributeSet attribs) {
        this(context, attribs, 0);
    }

    public Workspace(Context context, AttributeSet attribs, int flags) {
        super(context, attribs, flags);
        childrenOutlineAlpha = 0.0F;
        drawWallpaper = true;
        backgroundAlpha = 0.0F;
        cellPosition = new int[2];
        lastCellX = -1;
        lastCellY = -1;
        currentLayout = null;
        highlightLayout = null;
        dropTargetLayout = null;
        screenLocation = new int[2];
        dragPosition = new float[2];
        invertMatrix = new Matrix();
        workspaceMode = WorkspaceMode.NORMAL;
        keepVisible = false;
        hardwareLayersEnabled = true;
        pendingReturn = false;
        outlineDrawer = new ShadowRenderer();
        dragBitmap = null;
        new Rect();
        tempLocation = new int[2];
        visibleRange = new int[2];
        screenSize = new Point();
        folderAlarm = new DelayedRunner();
        dropHoverRunner = new DelayedRunner();
        pendingOverlay = null;
        mergeOnDrop = false;
        folderDropPending = false;
        dragState = 0;
        lastHoverX = -1;
        lastHoverY = -1;
        pendingBindScreens = new ArrayList();
        wallpaperRedrawTask = new WallpaperRedrawTask(this);
        screenState = -1;
        new EmptyHierarchyListener();
        pageScrollState = 0;
        setPadding(0, 0, 0, 0);
        setPaneMargins(TileLayoutConfig.bottomInset, TileLayoutConfig.topInset, TileLayoutConfig.rightInset, TileLayoutConfig.leftInset);
        setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        float density = this.getResources().getDisplayMetrics().density;
        this.dragEnforcer = new DragEnforcer(context, "WorkspaceDragEnforcer");
        // The context must be the Launcher activity; any other context fails this cast at
        // construction.
        this.launcher = (Launcher) context;
        Resources resources = this.getResources();
        this.wallpaperManager = WallpaperManager.getInstance(context);
        this.wallpaperScrollMode = this.launcher.getWallpaperScrollMode();
        int col = TileLayoutConfig.cols;
        int row = TileLayoutConfig.rows;
        this.resizeScale = resources.getInteger(R.integer.config_resize_scale_percent) / 100.0F;
        resources.getDimensionPixelSize(R.dimen.workspace_cell_gap);
        resources.getInteger(R.integer.config_workspace_spring_loaded_shrink_percent);
        this.initialPage = LauncherApplication.defaultScreen;
        this.setOnHierarchyChangeListener(this);
        // Publishes the grid size to the model before any item is placed in a cell.
        LauncherModel.updateWorkspaceLayoutCells(col, row);
        this.setHapticFeedbackEnabled(false);

        LauncherApplication application = (LauncherApplication) this.getContext().getApplicationContext();
        this.iconCache = application.getIconCache();
        this.imageCache = application.getImageCache();
        this.setWillNotDraw(false);
        // Without this, onDraw would be skipped and the wallpaper easing and scroll background
        // would never run.
        this.setChildrenDrawnWithCacheEnabled(true);

        try {
            this.scrollBackground = resources.getDrawable(R.drawable.workspace_scroll_background);
        } catch(Resources.NotFoundException e) {
            // the workspace then draws without a background
        }
        this.parallaxHelper = new ParallaxHelper(this);
        this.launcher.getWindowManager().getDefaultDisplay().getSize(this.screenSize);
        // 55 percent of the dimension: a 100 px resource gives a limit of 55 px.
        this.maxDropDistance = resources.getDimensionPixelSize(R.dimen.max_drop_distance) * 0.55F;
        this.setMotionEventSplittingEnabled(true);
        this.popupHandler = new TilePopupHandler(this.launcher);
        // Only when the setting is still auto; it is then raised to yes.
        if(ApiLevel.isAtLeast(Build.VERSION_CODES.JELLY_BEAN) && this.getImportantForAccessibility() == View.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
            this.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    public static void reset() {
    }

    /**
     * Fades outlines in to 0.4 over 100 ms. Both animators are cancelled first so only one drives
     * the value; the property name resolves to the ChildrenOutlineAlphaAndInvalidate getter and
     * setter below, so renaming them stops the fade. Skipped in the small and spring-loaded modes.
     */
    private void fadeInOutlines() {
        if(!this.isInSmallMode()) {
            if(this.outlineHideAnimator != null) {
                this.outlineHideAnimator.cancel();
            }

            if(this.outlineShowAnimator != null) {
                this.outlineShowAnimator.cancel();
            }

            this.outlineShowAnimator = AnimatorFactory.ofFloat(this, "childrenOutlineAlphaAndInvalidate", new float[]{0.4f});
            this.outlineShowAnimator.setDuration(100L);
            this.outlineShowAnimator.start();
        }
    }

    /**
     * Fades outlines out to 0 over 375 ms with the same cancel-first rule as fadeInOutlines.
     */
    private void fadeOutOutlines() {
        if(!this.isInSmallMode()) {
            if(this.outlineShowAnimator != null) {
                this.outlineShowAnimator.cancel();
            }

            if(this.outlineHideAnimator != null) {
                this.outlineHideAnimator.cancel();
            }

            this.outlineHideAnimator = AnimatorFactory.ofFloat(this, "childrenOutlineAlphaAndInvalidate", new float[]{0f});
            this.outlineHideAnimator.setDuration(375L);
            this.outlineHideAnimator.setStartDelay(0L);
            this.outlineHideAnimator.start();
        }
    }

    /**
     * onDragOver and setNewEditTarget run the result after a drop; null means there is no
     * follow-up action.
     */
    private Runnable createCellAction(View v, CellLayout layout) {
        if(!(v instanceof LauncherAppWidgetHostView)) {
            if(!(v instanceof BubbleTextView) && !(v instanceof FolderIcon)) {
                Log.e("Launcher.Workspace", "Unknown cell type: " + v.getClass().getName());
                return null;
            }
        } else if(((LauncherAppWidgetHostView)v).getAppWidgetInfo() == null) {
            return null;
        }

        return new EditTargetRunnable(this, v, layout);
    }

    // Draws a filled placeholder of the view's size (at least one tile) with a 1px border.
    private static Bitmap createViewBitmap(View v, Canvas canvas) {
        int width = v.getWidth();
        int height = v.getHeight();
        // A view narrower than a tile becomes a square tile: width 40 with tileSize 96 gives
        // 96x96, whatever the view's height.
        if(width < TileLayoutConfig.tileSize) {
            width = TileLayoutConfig.tileSize;
            height = width;
        }

        // Two extra pixels per side leave room for a one-pixel margin; the translate below shifts
        // drawing by one to match.
        Bitmap bitmap = Bitmap.createBitmap(width + 2, height + 2, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        Rect clipRect = new Rect(0, 0, width, height);
        canvas.save();
        boolean textHidden = false;
        // The folder's label is hidden for this span and shown again below, so the folder ends as
        // it started.
        if(v instanceof FolderIcon && ((FolderIcon)v).isTextVisible()) {
            ((FolderIcon)v).setTextVisible(false);
            textHidden = true;
        }

        canvas.translate(-v.getScrollX() + 1, -v.getScrollY() + 1);
        // After the translate this clip covers the view area offset by one pixel, so the fill
        // stays inside the margin.
        canvas.clipRect(clipRect, Region.Op.REPLACE);
        Paint paint = new Paint();
        paint.setColor(Color.rgb(63, 155, 191));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0f, 0f, width, height, paint);
        if(textHidden) {
            ((FolderIcon)v).setTextVisible(true);
        }

        canvas.restore();
        // Detaches the bitmap so the reused canvas holds no reference to it.
        canvas.setBitmap(null);
        return bitmap;
    }

    /**
     * Kept in static fields, one per orientation for 0 and 1, and computed again on each call so
     * they follow the current grid. Any other value returns null. The returned Rect is shared
     * between callers.
     */
    static Rect getCellLayoutMetrics(Launcher launcher, int orientation) {
        launcher.getResources();
        Display display = launcher.getWindowManager().getDefaultDisplay();
        Point smallestSize = new Point();
        Point largestSize = new Point();
        display.getCurrentSizeRange(smallestSize, largestSize);
        Rect metrics;
        if(orientation == 0) {
            if(primaryRect == null) {
                primaryRect = new Rect();
            }
            CellLayout.computeMetrics(primaryRect);
            metrics = primaryRect;
        } else if(orientation == 1) {
            if(secondaryRect == null) {
                secondaryRect = new Rect();
            }
            CellLayout.computeMetrics(secondaryRect);
            metrics = secondaryRect;
        } else {
            metrics = null;
        }
        return metrics;
    }

    /**
     * The old layout drops its temporary reorder state and gets onDragExit before the new one gets
     * onDragEnter; null just exits. The hover, folder timers and last cell are then reset, and
     * resolveSpan(-1, -1) returns dragState to 0 unless the last cell was already -1.
     */
    private void setCurrentLayout(CellLayout layout) {
        if(this.currentLayout != null) {
            this.currentLayout.revertTempState();
            this.currentLayout.onDragExit();
        }

        this.currentLayout = layout;
        if(this.currentLayout != null) {
            this.currentLayout.onDragEnter();
        }

        this.resetHover(true);
        this.clearPendingAnimations();
        this.resolveSpan(-1, -1);
    }

    /**
     * A layout counts as visible when its children or its background have any alpha;
     * updateHardwareLayers leaves invisible ones without layers.
     */
    private static boolean hasVisibleContent(View view) {
        CellLayout cl = (CellLayout)view;
        return cl.getShortcutsAndWidgets().getAlpha() > 0f || cl.getBackgroundAlpha() > 0f;
    }

    /**
     * invalidate redraws the workspace so the overlap flag change is painted at once.
     */
    private void setHighlightLayout(CellLayout layout) {
        if(this.highlightLayout != null) {
            this.highlightLayout.setIsDragOverlapping(false);
        }

        this.highlightLayout = layout;
        if(this.highlightLayout != null) {
            this.highlightLayout.setIsDragOverlapping(true);
        }

        this.invalidate();
    }

    /**
     * With switchState the reorder timer is also cancelled; the hover position returns to -1 so
     * the next hovered cell counts as new.
     */
    private void resetHover(boolean switchState) {
        if(switchState) {
            this.dropHoverRunner.cancelAlarm();
        }

        this.lastHoverX = -1;
        this.lastHoverY = -1;
    }

    /**
     * Recomputes the layer state from the current mode and keepVisible without forcing layers on.
     */
    static void refreshHardwareLayers(Workspace workspace) {
        workspace.updateHardwareLayers(false);
    }

    static boolean isLowMemory() {
        return false;
    }

    public static boolean isTablet() {
        return false;
    }

    public static boolean hasWallpaperSupport() {
        return true;
    }

    // Enables hardware layers on the current screen and its neighbour, disables them elsewhere.
    private void updateHardwareLayers(boolean resync) {
        boolean small = this.workspaceMode == WorkspaceMode.SMALL;
        // Layers are wanted on a forced resync, in SMALL mode or while keepVisible is set;
        // otherwise every layout drops its layer.
        boolean enable = resync || small || this.keepVisible;
        // Repeated calls with the same result do nothing, which is why refreshScreens forces true
        // and then recomputes with false.
        if(enable != this.hardwareLayersEnabled) {
            this.hardwareLayersEnabled = enable;
            if(!this.hardwareLayersEnabled) {
                for(int i = 0; i < this.getScreenCount(); ++i) {
                    this.getCellLayout(i).disableHardwareLayers();
                }

                return;
            }

            if(this.hardwareLayersEnabled) {
                int screenCount = this.getScreenCount();
                int[] rangeIndices = this.visibleRange;
                if(this.getScreenCount() > 0) {
                    // Both ends start at the current screen; with no screens they are -1 and the
                    // loops below do nothing.
                    rangeIndices[1] = rangeIndices[0] = this.getCurrentScreenIndex();
                } else {
                    rangeIndices[0] = -1;
                    rangeIndices[1] = -1;
                }

                int left = this.visibleRange[0];
                int right = this.visibleRange[1];
                // A one-screen range grows to the right neighbour, or to the left one on the last
                // screen: with five screens, current 1 gives 1..2 and current 4 gives 3..4.
                if(left == right) {
                    if(right < screenCount - 1) {
                        ++right;
                    } else if(left > 0) {
                        --left;
                    }
                }

                // Layers outside the range or on invisible layouts are released before those
                // inside are enabled.
                for(int i = 0; i < screenCount; ++i) {
                    CellLayout layout = this.getCellLayout(i);
                    if(left > i || i > right || !Workspace.hasVisibleContent(layout)) {
                        layout.disableHardwareLayers();
                    }
                }

                for(int i = 0; i < screenCount; ++i) {
                    CellLayout layout = this.getCellLayout(i);
                    if(left <= i && i <= right && Workspace.hasVisibleContent(layout)) {
                        layout.enableHardwareLayers();
                    }
                }

                return;
            }
        }
    }

    /**
     * Used whenever the hovered cell or drag state changes, so a folder preview does not outlive
     * the hover that started it.
     */
    private void clearPendingAnimations() {
        if(this.pendingOverlay != null) {
            this.pendingOverlay.animateToNaturalState();
        }

        this.folderAlarm.cancelAlarm();
    }

    private ArrayList<CellLayout> getCellLayouts() {
        ArrayList<CellLayout> layouts = new ArrayList<>();
        int screenCount = this.getScreenCount();
        for(int i = 0; i < screenCount; ++i) {
            layouts.add(this.getCellLayout(i));
        }

        return layouts;
    }

    private ArrayList<ShortcutAndWidgetContainer> getShortcutContainers() {
        ArrayList<ShortcutAndWidgetContainer> containers = new ArrayList<>();
        int screenCount = this.getScreenCount();
        for(int i = 0; i < screenCount; ++i) {
            containers.add(this.getCellLayout(i).getShortcutsAndWidgets());
        }

        return containers;
    }

    /**
     * Pixel rectangle of a span in the layout's own coordinates, as filled by cellToRect.
     */
    private static Rect getCellRect(CellLayout layout, int x, int y, int xSpan, int ySpan) {
        Rect rect = new Rect();
        layout.cellToRect(x, y, xSpan, ySpan, rect);
        return rect;
    }

    /**
     * Slides the launch bar up to -height over 180 ms. A running animation is reversed only when
     * launchBarHidden shows it heading the other way. Nothing happens if the bar already sits at
     * -height, or when the settings keep the bar in place.
     */
    private void updateLaunchBar() {
        if(this.launchBar != null && !this.launchBar.staysInPlace) {
            int hiddenY = -this.launchBar.getHeight();
            if(this.launchBar.getTranslationY() != hiddenY) {
                if((this.launchBarAnimator != null && this.launchBarAnimator.isRunning())) {
                    if(this.launchBarHidden) {
                        this.launchBarAnimator.reverse();
                        this.launchBarHidden = false;
                    }
                } else {
                    this.launchBarHidden = false;
                    this.launchBarAnimator = ObjectAnimator.ofFloat(this.launchBar, "translationY", new float[]{0f, hiddenY});
                    this.launchBarAnimator.setDuration(180L);
                    this.launchBarAnimator.start();
                }
            }
        }
    }

    /**
     * Suppresses the tile popup; startDrag, cancelDrag and stopDrag lift it again.
     */
    public final void enableDragging() {
        this.popupHandler.setSuppressed(true);
    }

    /**
     * Applies saved state to every screen not already restored, then empties the list so later
     * restores start fresh. Without saved state restoreScreenState does nothing.
     */
    public final void loadPendingScreens() {
        int screenCount = this.getScreenCount();
        for(int i = 0; i < screenCount; ++i) {
            if(!this.pendingBindScreens.contains(i)) {
                this.restoreScreenState(i);
            }
        }

        this.pendingBindScreens.clear();
    }

    /**
     * homeScreenIndex is a child index, so it is compared with currentIndex directly.
     */
    public final boolean isOnHomeScreen() {
        return this.currentIndex == this.homeScreenIndex;
    }

    public final int getInitialPage() {
        return this.initialPage;
    }

    /**
     * Clamps the current child into the screen range, then converts it: with offset 1 and last
     * index 5, child 0 gives screen 0 and child 6 gives screen 4.
     */
    public final int getCurrentScreenIndex() {
        return Math.min(Math.max(this.firstScreenOffset, this.getCurrentItem()), this.lastScreenIndex) - this.firstScreenOffset;
    }

    final void moveToDefaultScreen() {
        this.setCurrentDefault(true);
    }

    public final int getHomeIndex() {
        return this.homeScreenIndex;
    }

    /**
     * The layout's parent is its GridContainer child, whose child index minus the offset is the
     * screen index.
     */
    public final int indexOfLayout(CellLayout layout) {
        return this.indexOfChild(((View)layout.getParent())) - this.firstScreenOffset;
    }

    /**
     * Matches by identity of the tag object, and only while that folder is marked opened.
     */
    public final Folder findFolder(Object tag) {
        for(ShortcutAndWidgetContainer container : this.getShortcutContainers()) {
            int childCount = container.getChildCount();
            for(int i = 0; i < childCount; ++i) {
                View child = container.getChildAt(i);
                if(child instanceof Folder) {
                    Folder folder = (Folder)child;
                    if(folder.getInfo() == tag && folder.getInfo().opened) {
                        return folder;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns the first child whose tag is the same object, searching screens in order.
     */
    public final View getViewForTag(Object tag) {
        for(ShortcutAndWidgetContainer container : this.getShortcutContainers()) {
            int childCount = container.getChildCount();
            for(int i = 0; i < childCount; ++i) {
                View child = container.getChildAt(i);
                if(child.getTag() == tag) {
                    return child;
                }
            }
        }

        return null;
    }

    @Override
    public final void onDropCompleted(View target, DragObject d, boolean success, boolean animate) {
        if(animate) {
            if(target != this && this.pendingDrag != null) {
                this.getLayoutContaining(this.pendingDrag.cell).removeView(this.pendingDrag.cell);
                if(this.pendingDrag.cell instanceof DropTarget) {
                    this.shortcutHost.removeDropTarget(((DropTarget)this.pendingDrag.cell));
                }
            }
        } else if(this.pendingDrag != null) {
            this.getCellLayout(this.pendingDrag.screen);
            CellLayout.onDropChild(this.pendingDrag.cell);
        }

        // startDrag hid the view, so a cancelled drag must show it again.
        if(d.cancelled && this.pendingDrag.cell != null) {
            this.pendingDrag.cell.setVisibility(View.VISIBLE);
        }

        // Clearing both lets the next drag start without this drag's outline or source item.
        this.dragBitmap = null;
        this.pendingDrag = null;
    }

    @Override
    public final void updateLastIndex() {
        if(!this.isInSmallMode()) {
            if(FlexibleScrollView.horizontalScrolling) {
                this.getCurrentGrid().scrollHorizontally(View.FOCUS_LEFT);
            } else {
                this.getCurrentGrid().scrollVertically(View.FOCUS_UP);
            }
        }

        Folder folder = this.getOpenFolder();
        if(folder != null) {
            folder.completeDragExit();
        }
    }

    @Override
    public final void scrollDown() {
        if(!this.isInSmallMode()) {
            if(FlexibleScrollView.horizontalScrolling) {
                this.getCurrentGrid().scrollHorizontally(View.FOCUS_RIGHT);
            } else {
                this.getCurrentGrid().scrollVertically(View.FOCUS_DOWN);
            }
        }

        Folder folder = this.getOpenFolder();
        if(folder != null) {
            folder.completeDragExit();
        }
    }

    @Override
    public final void onPageSelected(int pane) {
        if(this.screenState != pane) {
            if(pane == this.homeScreenIndex && this.screenState != this.homeScreenIndex) {
                this.launcher.onHomeScreenEntered();
            } else if(pane != this.homeScreenIndex && this.screenState == this.homeScreenIndex) {
                this.launcher.onHomeScreenLeft();
            }

            this.screenState = pane;
            if(this.launchBar != null) {
                if(pane == this.homeScreenIndex) {
                    this.launchBar.clearSelection();
                    this.updateLaunchBar();
                } else {
                    this.launchBar.setSelectedIndex(pane - this.firstScreenOffset);
                }
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float offset) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // pageScrollState gates handleLongPress. State 0 brings the launch bar back over 180 ms when
        // off the home pane and fades outlines out. Any other state hides the bar, and state 1
        // also fades outlines in.
        this.pageScrollState = state;
        if(state == 0) {
            if(this.launchBar != null && this.currentIndex != this.homeScreenIndex && this.launchBar != null && this.launchBar.getTranslationY() != 0.0F) {
                if(this.launchBarAnimator != null && this.launchBarAnimator.isRunning()) {
                    if(!this.launchBarHidden) {
                        this.launchBarAnimator.reverse();
                        this.launchBarHidden = true;
                    }
                } else {
                    this.launchBarHidden = true;
                    this.launchBarAnimator = ObjectAnimator.ofFloat(this.launchBar, "translationY", new float[]{-this.launchBar.getHeight(), 0.0F});
                    this.launchBarAnimator.setDuration(180L);
                    this.launchBarAnimator.start();
                }
            }

            this.fadeOutOutlines();
        } else {
            if(this.launchBar != null) {
                this.updateLaunchBar();
            }

            if(state == 1) {
                this.fadeInOutlines();
            }
        }
    }

    @Override
    public final boolean isDropEnabled() {
        return true;
    }

    /**
     * Drags from this workspace are always accepted. Others need a drop layout and a non-SMALL
     * mode, and must fit after a reorder; a pending widget only needs 1x1, everything else its
     * full span.
     */
    @Override
    public final boolean acceptDrop(DragObject d) {
        CellLayout layout = this.dropTargetLayout;
        if(d.dragSource != this) {
            if(layout == null) {
                return false;
            }

            if(this.workspaceMode == WorkspaceMode.SMALL) {
                return false;
            }

            // The drag point is converted into the target layout's coordinates before any cell
            // search.
            this.dragPosition = this.computeDragOffset(d.x, d.y, d.xOffset, d.yOffset, d.dragView, this.dragPosition);
            this.mapToLayout(layout, this.dragPosition);
            int spanX;
            int spanY;
            if(this.pendingDrag != null) {
                ShortcutInfo info = this.pendingDrag;
                spanX = info.spanX;
                spanY = info.spanY;
            } else {
                ItemInfo item = (ItemInfo)d.dragInfo;
                spanX = item.spanX;
                spanY = item.spanY;
            }

            int minSpanX;
            int minSpanY;
            if(d.dragInfo instanceof PendingAddWidgetInfo) {
                minSpanY = 1;
                minSpanX = 1;
            } else {
                minSpanY = spanY;
                minSpanX = spanX;
            }

            this.cellPosition = Workspace.estimateCell(((int)this.dragPosition[0]), ((int)this.dragPosition[1]), minSpanX, minSpanY, layout, this.cellPosition);
            layout.getDistanceFromCell(this.dragPosition[0], this.dragPosition[1], this.cellPosition);
            int[] resultSpan = new int[2];
            this.cellPosition = layout.performReorder(((int)this.dragPosition[0]), ((int)this.dragPosition[1]), minSpanX, minSpanY, spanX, spanY, null, this.cellPosition, resultSpan, CellLayout.MODE_ACCEPT_DROP);
            // A negative cell means the item fits nowhere, so the user sees the out-of-space
            // message and the drop is refused.
            if(this.cellPosition[0] < 0 || this.cellPosition[1] < 0) {
                this.launcher.showOutOfSpaceMessage();
                return false;
            }
        }

        return true;
    }

    @Override
    public final void updateDragCoords(int[] upLeft) {
        this.launcher.getDragLayer().getLocationInDragLayer(this, upLeft);
    }

    /**
     * Builds a folder when an app tile is dropped onto another app tile within maxDropDistance and
     * mergeOnDrop is armed. Dropping on its own source cell or on an empty cell does nothing.
     */
    final boolean tryFolderMerge(View v, long container, CellLayout layout, int[] cell, float distance, DragView dragView, Runnable onComplete) {
        if(distance > this.maxDropDistance) {
            return false;
        }

        View dropOverView = layout.getChildAt(cell[0], cell[1]);
        boolean overSelf = false;
        if(this.pendingDrag != null) {
            CellLayout sourceLayout = this.getLayoutContaining(this.pendingDrag.cell);
            overSelf = this.pendingDrag.cellX == cell[0] && this.pendingDrag.cellY == cell[1] && sourceLayout == layout;
        }

        if(dropOverView == null || overSelf || !this.mergeOnDrop) {
            return false;
        }

        // The flag is consumed here, before the tag checks, so even a failed merge disarms it.
        this.mergeOnDrop = false;
        int screen = cell == null ? this.pendingDrag.screen : this.indexOfLayout(layout);

        boolean overShortcut = dropOverView.getTag() instanceof AppShortcutInfo;
        boolean draggingShortcut = v.getTag() instanceof AppShortcutInfo;
        if((overShortcut && draggingShortcut)) {
            AppShortcutInfo sourceInfo = (AppShortcutInfo)v.getTag();
            AppShortcutInfo destInfo = (AppShortcutInfo)dropOverView.getTag();
            Rect folderLocation = new Rect();
            // The target's on-screen rectangle and scale are taken before the view is removed, as
            // the starting point for the folder animation.
            float scale = this.launcher.getDragLayer().getDescendantRectRelativeToSelf(dropOverView, folderLocation);
            layout.removeView(dropOverView);
            FolderIcon folderIcon = this.launcher.addFolder(layout, container, screen, cell[0], cell[1]);
            // Cell positions are reset to -1 so the folder places both items itself.
            destInfo.cellX = -1;
            destInfo.cellY = -1;
            sourceInfo.cellX = -1;
            sourceInfo.cellY = -1;
            // With a drag view the folder animates both items in; without one they are added at
            // once.
            if((dragView != null)) {
                folderIcon.performCreateAnimation(destInfo, dropOverView, sourceInfo, dragView, folderLocation, scale, onComplete);
            } else {
                folderIcon.addItem(destInfo);
                folderIcon.addItem(sourceInfo);
            }

            return true;
        }

        return false;
    }

    /**
     * Drops into an existing folder icon when folderDropPending is armed and the folder accepts
     * the item; the flag is consumed even if the view turns out not to be a folder.
     */
    final boolean tryFolderDrop(CellLayout layout, int[] cellPos, float distance, DragObject d) {
        if(distance > this.maxDropDistance) {
            return false;
        }

        View dropOverView = layout.getChildAt(cellPos[0], cellPos[1]);
        if(!this.folderDropPending) {
            return false;
        }

        this.folderDropPending = false;
        if((dropOverView instanceof FolderIcon)) {
            FolderIcon folderIcon = (FolderIcon)dropOverView;
            if(folderIcon.acceptDrop(d.dragInfo)) {
                folderIcon.onDrop(d);
                return true;
            }
        }

        return false;
    }

    /**
     * Writes back only items flagged dirty, clearing the flag first so a second call writes
     * nothing; children without item info are skipped.
     */
    final void persistDirtyItems(CellLayout layout) {
        int childCount = layout.getShortcutsAndWidgets().getChildCount();
        int screen = this.indexOfLayout(layout);
        for(int j = 0; j < childCount; ++j) {
            ItemInfo info = (ItemInfo)layout.getShortcutsAndWidgets().getChildAt(j).getTag();
            if((info != null && info.dirty)) {
                info.dirty = false;
                LauncherModel.updateItemInDatabase(this.launcher, info, screen, info.cellX, info.cellY, info.spanX, info.spanY);
            }
        }
    }

    /**
     * The HashSet merges duplicate entries; removal is posted per layout plus once for the stored
     * entries, so it runs after the current call returns.
     */
    final void removeApps(ArrayList apps) {
        HashSet soughtApps = new HashSet();
        soughtApps.addAll(apps);
        for(CellLayout layout : this.getCellLayouts()) {
            ShortcutAndWidgetContainer container = layout.getShortcutsAndWidgets();
            this.post(new RemoveAppViewsTask(this, container, soughtApps, layout));
        }

        Context context = this.getContext();
        this.post(new RemoveAppEntriesTask(context, soughtApps));
    }

    /**
     * Refreshes only application shortcuts that have a MAIN intent and an explicit
     * component. Matching is by component, and each match reloads its icon, and its title when
     * titles is set, storing the new title.
     */
    final void updateShortcutsForApps(ArrayList apps, boolean titles) {
        for(ShortcutAndWidgetContainer container : this.getShortcutContainers()) {
            int childCount = container.getChildCount();
            for(int j = 0; j < childCount; ++j) {
                View child = container.getChildAt(j);
                Object tag = child.getTag();
                if(tag instanceof AppShortcutInfo) {
                    AppShortcutInfo info = (AppShortcutInfo)tag;
                    Intent intent = info.intent;
                    ComponentName component = intent.getComponent();
                    // Only application items launched with ACTION_MAIN and an explicit component
                    // can be matched to an app.
                    if(info.itemType == ContentItem.ITEM_TYPE_APPLICATION && Intent.ACTION_MAIN.equals(intent.getAction()) && component != null) {
                        int appCount = apps.size();
                        for(int k = 0; k < appCount; ++k) {
                            AppInfo app = ((AppInfo)apps.get(k));
                            // Every app in the list is checked, so a shortcut matching several
                            // entries is refreshed once per match.
                            if(app.componentName.equals(component)) {
                                BubbleTextView shortcut = (BubbleTextView)child;
                                info.updateIcon(this.iconCache);
                                if (titles) {
                                    // The new title is also written to the database so it survives
                                    // a reload.
                                    info.title = app.title.toString();
                                    LauncherModel.updateItemInDatabase(getContext(), info);
                                }
                                shortcut.applyFromShortcutInfo(info, this.iconCache, this.imageCache);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Forces layers on, builds each one only while attached (a window token exists), then returns
     * to the normal layer state.
     */
    public final void refreshScreens() {
        this.updateHardwareLayers(true);
        if(this.getWindowToken() != null) {
            int screenCount = this.getScreenCount();
            for(int i = 0; i < screenCount; ++i) {
                this.getCellLayout(i).buildHardwareLayer();
            }
        }

        this.updateHardwareLayers(false);
    }

    @Override
    public final boolean onEnterScrollArea() {
        boolean entered = true;
        LauncherApplication.onScrollAreaEntered(this.getContext());
        if(!this.isInSmallMode()) {
            this.pendingReturn = true;
        } else {
            entered = false;
        }

        return entered;
    }

    @Override
    public final void onFlingToDeleteCompleted() {
    }

    @Override
    public final boolean onExitScrollArea() {
        if(this.pendingReturn) {
            this.invalidate();
            CellLayout layout = this.getCurrentCellLayout();
            this.setCurrentLayout(layout);
            this.setHighlightLayout(layout);
            this.pendingReturn = false;
            return true;
        }

        return false;
    }

    /**
     * page is a screen index clamped only from above: with five screens, page 9 goes to screen 4.
     * updateSource false leaves the launch bar selection alone.
     */
    public void setCurrentPage(int page, boolean animate, boolean updateSource) {
        int target = Math.min(this.getScreenCount() - 1, page);
        if((this.launchBar != null && updateSource)) {
            this.launchBar.setSelectedIndex(target);
        }

        this.setCurrentItem(target + this.firstScreenOffset, animate);
    }

    /**
     * homeScreenIndex is already a child index, so no offset is added.
     */
    public final void setCurrentHome(boolean animate) {
        this.setCurrentItem(this.homeScreenIndex, animate);
    }

    public float getBackgroundAlpha() {
        return this.backgroundAlpha;
    }

    /**
     * Redraws only when the value changes.
     */
    public void setBackgroundAlpha(float alpha) {
        if(alpha != this.backgroundAlpha) {
            this.backgroundAlpha = alpha;
            this.invalidate();
        }
    }

    /**
     * Setter used by the outline animators; it sets the alpha on every grid container and redraws
     * each.
     */
    public void setChildrenOutlineAlphaAndInvalidate(float alpha) {
        this.childrenOutlineAlpha = alpha;
        for(int i = 0; i < this.getScreenCount(); ++i) {
            this.getGridContainer(i).setOutlineAlpha(alpha);
            this.getGridContainer(i).invalidate();
        }
    }

    public float getChildrenOutlineAlpha() {
        return this.childrenOutlineAlpha;
    }

    /**
     * Getter paired with the setter above so the animators can read the property by name.
     */
    public float getChildrenOutlineAlphaAndInvalidate() {
        return this.childrenOutlineAlpha;
    }

    @Override
    public final void finishScroll() {
        this.updateHardwareLayers(false);
        this.launcher.unlockScreenOrientation(false);
        InstallShortcutReceiver.disableAndFlushInstallQueue(this.getContext());
        UninstallShortcutReceiver.disableAndFlushUninstallQueue(this.getContext());
    }

    public void setFinalScrollForPageChange(int finalPosY) {
    }

    public void setFinalTransitionTransform(CellLayout cellLayout) {
    }

    /**
     * Unregisters every drop-target child from shortcutHost; the views themselves stay in their
     * layouts.
     */
    final void unbindShortcuts() {
        for(ShortcutAndWidgetContainer container : this.getShortcutContainers()) {
            int childCount = container.getChildCount();
            for(int i = 0; i < childCount; ++i) {
                View child = container.getChildAt(i);
                if((child instanceof DropTarget)) {
                    this.shortcutHost.removeDropTarget(((DropTarget)child));
                }
            }
        }
    }

    /**
     * Results reach the editor only while it is open; otherwise they are dropped.
     */
    public final void forwardDialogResult(int requestCode, Intent data) {
        if(this.shortcutMenu != null) {
            this.shortcutMenu.onDialogResult(requestCode, data);
        }
    }

    public final void forwardSettingsResult(int requestCode, Intent data) {
        if(this.shortcutMenu != null) {
            this.shortcutMenu.onSettingsResult(requestCode, data);
        }
    }

    public final void forwardConfigResult(int requestCode, Intent data) {
        if(this.shortcutMenu != null) {
            this.shortcutMenu.onConfigResult(requestCode, data);
        }
    }

    public final void forwardWidgetResult(int requestCode, Intent data) {
        if(this.shortcutMenu != null) {
            this.shortcutMenu.onWidgetResult(requestCode, data);
        }
    }

    /**
     * Builds the placeholder outline bitmap for v into dragBitmap; layers are not touched.
     */
    public final void enableHardwareLayer(View v) {
        this.dragBitmap = Workspace.createViewBitmap(v, new Canvas());
    }

    /**
     * Returns dragState to 0 only when the hovered cell changes, so hovering within one cell keeps
     * an armed folder state.
     */
    private void resolveSpan(int x, int y) {
        if(x != this.lastCellX || y != this.lastCellY) {
            this.lastCellX = x;
            this.lastCellY = y;
            this.setDragState(0);
        }
    }

    /**
     * Works in child indices and stops at the first screen without wrapping; the target is
     * converted back to a screen index for setCurrentPage.
     */
    public final void scrollPrevious() {
        int target = Math.max(this.firstScreenOffset, this.currentIndex - 1);
        if(target != this.currentIndex) {
            this.setCurrentPage(target - this.firstScreenOffset, true, true);
        }
    }

    /**
     * Same as scrollPrevious, stopping at lastScreenIndex.
     */
    public final void scrollNext() {
        int target = Math.min(this.lastScreenIndex, this.currentIndex + 1);
        if(target != this.currentIndex) {
            this.setCurrentPage(target - this.firstScreenOffset, true, true);
        }
    }

    /**
     * Returns the centre of the drag region in workspace coordinates: screenX 300, offset resource
     * 10, touch offset 50 and a region 100 wide give 310 - 50 + 50 = 310. The result array is
     * reused when given.
     */
    private float[] computeDragOffset(int screenX, int screenY, int touchOffsetX, int touchOffsetY, DragView dragview, float[] result) {
        if(result == null) {
            result = new float[2];
        }

        int left = this.getResources().getDimensionPixelSize(R.dimen.drag_region_offset_x) + screenX;
        int top = this.getResources().getDimensionPixelSize(R.dimen.drag_region_offset_y) + screenY;
        result[0] = left - touchOffsetX + dragview.getDragRegion().width() / 2;
        result[1] = top - touchOffsetY + dragview.getDragRegion().height() / 2;
        return result;
    }

    /**
     * Removes the workspace scroll, the layout and grid container positions and the container's
     * scroll, then applies the layout's inverse matrix so scaled layouts map correctly. The array
     * is rewritten in place.
     */
    private void mapToLayout(CellLayout layout, float[] coord) {
        layout.getMatrix().invert(this.invertMatrix);
        Matrix inverse = this.invertMatrix;
        int scrollX = this.getScrollX();
        GridContainer parent = (GridContainer)layout.getParent();
        coord[0] = scrollX + coord[0] - layout.getLeft() - parent.getLeft() + parent.getScrollX();
        float y = coord[1] + this.getScrollY() - layout.getTop() - parent.getTop();
        coord[1] = parent.getScrollY() + y;
        inverse.mapPoints(coord);
    }

    /**
     * Returns null when the view is in no screen's container.
     */
    private CellLayout getLayoutContaining(View v) {
        for(CellLayout layout : this.getCellLayouts()) {
            if(layout.getShortcutsAndWidgets().indexOfChild(v) >= 0) {
                return layout;
            }
        }

        return null;
    }

    /**
     * Returns false at either end unless wrapAround is on. With five screens and wrap on, moving
     * right from 4 gives 0 and left from 0 gives 4.
     */
    public final boolean setScrolling(boolean right) {
        boolean scrolled = false;
        int screenIndex = this.getCurrentScreenIndex();
        boolean outOfBounds = screenIndex >= this.getScreenCount() - 1 && right || screenIndex == 0 && !right;
        if((!outOfBounds || GridContainer.wrapAround)) {
            int target = 0;
            if(outOfBounds) {
                // wraps to the other end
                if(!right) {
                    target = this.getScreenCount() - 1;
                }
            } else if(right) {
                target = screenIndex + 1;
            } else {
                target = screenIndex - 1;
            }

            this.setCurrentPage(target, true, true);
            scrolled = true;
        }

        return scrolled;
    }

    /**
     * Takes a screen index; the grid container is the workspace child at the offset position.
     */
    public final GridContainer getGridContainer(int index) {
        return (GridContainer)this.getChildAt(this.firstScreenOffset + index);
    }

    /**
     * Each grid container's first child is its CellLayout.
     */
    public final CellLayout getCellLayout(int index) {
        return (CellLayout)(((ViewGroup)this.getChildAt(this.firstScreenOffset + index))).getChildAt(0);
    }

    public final GridContainer getCurrentGrid() {
        return (GridContainer)this.getChildAt(this.firstScreenOffset + this.getCurrentScreenIndex());
    }

    public final CellLayout getCurrentCellLayout() {
        return this.getCellLayout(this.getCurrentScreenIndex());
    }

    /**
     * With offset 1 and last index 5 this gives 5 screens.
     */
    public final int getScreenCount() {
        return this.lastScreenIndex - this.firstScreenOffset + 1;
    }

    /**
     * Negative spans become 1. Screen 0 serves as the measure for every screen; with no screens
     * both sizes are Integer.MAX_VALUE. With resizeold, a 200x100 area and a scale of 0.8 give
     * 160x80.
     */
    public final int[] getCellSize(int spanX, int spanY, boolean resizeold) {
        if(spanX < 0) {
            spanX = 1;
        }

        if(spanY < 0) {
            spanY = 1;
        }

        int[] result = new int[2];
        if(this.getScreenCount() > 0) {
            Rect cellRect = Workspace.getCellRect(this.getCellLayout(0), 0, 0, spanX, spanY);
            result[0] = cellRect.width();
            result[1] = cellRect.height();
            if(resizeold) {
                result[0] = (int)(result[0] * this.resizeScale);
                result[1] = (int)(result[1] * this.resizeScale);
            }
        } else {
            result[0] = Integer.MAX_VALUE;
            result[1] = Integer.MAX_VALUE;
        }

        return result;
    }

    /**
     * Each new state clears its own set: 0 resets hover and folder animations but keeps the
     * reorder timer; 1 resets hover and cancels the reorder timer; 2 does both resets; 3 clears
     * only folder animations. Setting the same state does nothing.
     */
    final void setDragState(int newDragState) {
        if(newDragState != this.dragState) {
            if(newDragState == 0) {
                this.resetHover(false);
                this.clearPendingAnimations();
            } else if(newDragState == 2) {
                this.resetHover(true);
                this.clearPendingAnimations();
            } else if(newDragState == 1) {
                this.resetHover(true);
            } else if(newDragState == 3) {
                this.clearPendingAnimations();
            }

            this.dragState = newDragState;
        }
    }

    @Override
    public final void prepareDrop(DragObject d) {
        this.dragEnforcer.onDragExit();
        if(this.pendingReturn) {
            this.dropTargetLayout = this.highlightLayout;
        } else {
            this.dropTargetLayout = this.currentLayout;
        }

        if(this.dragState == 1) {
            this.mergeOnDrop = true;
        } else if(this.dragState == 2) {
            this.folderDropPending = true;
        }

        this.setHighlightLayout(null);
        this.pendingReturn = false;
        this.setCurrentLayout(null);
        this.setHighlightLayout(null);
        this.dragHandler.alarm.cancelAlarm();
        this.fadeOutOutlines();
    }

    public final void startDragFromView(View v, DragSource source) {
        this.getResources();
        new Canvas();
        Bitmap b = ShortcutHost.createDragBitmap(v);
        int bWidth = b.getWidth();
        int bHeight = b.getHeight();
        // The returned scale and tempLocation place the view in drag layer coordinates; the bitmap
        // is centred on the scaled view.
        float scale = this.launcher.getDragLayer().getLocationInDragLayer(v, this.tempLocation);
        int dragLayerX = Math.round(this.tempLocation[0] - (bWidth - scale * v.getWidth()) / 2f);
        int dragLayerY = Math.round(this.tempLocation[1] - (bHeight - scale * bHeight) / 2f - 1f);
        if((v instanceof BubbleTextView)) {
            ((BubbleTextView)v).clearPressedBackground();
        }

        this.shortcutHost.startDrag(b, dragLayerX, dragLayerY, source, v.getTag(), scale);
        // The bitmap is recycled as soon as startDrag returns.
        b.recycle();
    }

    /**
     * Only in touch mode. The view is hidden while its copy is dragged, and pendingDrag marks the
     * drag as coming from this workspace.
     */
    public final void startDrag(ShortcutInfo shortcut) {
        View v = shortcut.cell;
        if(v.isInTouchMode()) {
            this.pendingDrag = shortcut;
            v.setVisibility(View.INVISIBLE);
            ((CellLayout)v.getParent().getParent()).prepareChildForDrag(v);
            v.clearFocus();
            v.setPressed(false);
            this.popupHandler.setSuppressed(false);
            this.dragBitmap = Workspace.createViewBitmap(v, new Canvas());
            this.startDragFromView(v, this);
        }
    }

    final void handleLongPress(ShortcutInfo shortcut) {
        // Ignored unless pageScrollState is 0. In edit mode, a long press starts a drag. Otherwise it
        // shows the edit frame and target and swallows touches until clearTouchListener.
        if(this.pageScrollState == 0) {
            // A showing popup means edit mode, where a long press starts a drag after the edit
            // frame is cleared.
            if(this.popupHandler.isShowing) {
                this.launcher.getDragLayer().clearEditFrame();
                this.startDrag(shortcut);
            } else {
                View v = shortcut.cell;
                this.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
                if(v.isInTouchMode()) {
                    v.clearFocus();
                    v.setPressed(false);
                    // This listener swallows touches until clearTouchListener removes it.
                    this.setOnTouchListener(new ConsumeTouchListener());
                    CellLayout layout = this.getCurrentCellLayout();
                    this.launcher.getDragLayer().showEditFrame(v, layout);
                    this.popupHandler.show(layout, v);
                }
            }
        }
    }

    final void initScreens(ShortcutHost host, int homeIndex, int firstScreen) {
        // prepareDrop and onDragExit use this handler, so both need initScreens to have run first.
        this.dragHandler = new DragHandler();
        this.shortcutHost = host;
        this.homeScreenIndex = homeIndex;
        this.firstScreenOffset = firstScreen;
        // getScreenCount, getCellLayout and getCurrentScreenIndex all depend on these two fields,
        // so they must be set before setCurrentItem and updateHardwareLayers. With 7 children, the
        // last index is 6 when the home index is 0 and 5 otherwise.
        this.lastScreenIndex = this.getChildCount() - (this.homeScreenIndex == 0 ? 1 : 2);
        this.setCurrentItem(this.firstScreenOffset + this.initialPage);
        this.updateHardwareLayers(false);
        int max;
        int min;
        // The real display size comes from getRealMetrics where available and from raw size
        // methods looked up by reflection otherwise; if those fail, the current size range is
        // used.
        if(ApiLevel.isAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            DisplayMetrics metrics = new DisplayMetrics();
            this.launcher.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            max = Math.max(metrics.heightPixels, metrics.widthPixels);
            min = Math.min(metrics.heightPixels, metrics.widthPixels);
        } else {
            Display display = this.launcher.getWindowManager().getDefaultDisplay();
            try {
                Method getRawHeight = Display.class.getMethod("getRawHeight");
                int rawWidth = (Integer)Display.class.getMethod("getRawWidth").invoke(display);
                int rawHeight = (Integer)getRawHeight.invoke(display);
                max = Math.max(rawWidth, rawHeight);
                min = Math.min(rawWidth, rawHeight);
            } catch(Exception e) {
                Point smallestSize = new Point();
                Point largestSize = new Point();
                display.getCurrentSizeRange(smallestSize, largestSize);
                max = Math.max(largestSize.x, largestSize.y);
                min = Math.min(smallestSize.x, smallestSize.y);
            }
        }

        // Large screens widen by a factor that grows with the aspect ratio: 1280x800 gives about
        // 1.5 times 1280, near 1920. Elsewhere max(min, max) is max, so 1280x720 gives 1280x1280.
        if(LauncherApplication.isScreenLarge()) {
            this.wallpaperWidth = (int)(((float)max / min * 0.30769226F + 1.0076923F) * max);
            this.wallpaperHeight = max;
        } else {
            this.wallpaperWidth = Math.max(min, max);
            this.wallpaperHeight = max;
        }

        // The computed dimensions are applied on a separate thread.
        new WallpaperDimensionThread(this, "setWallpaperDimension").start();
        this.setOnPageChangeListener(this);
        this.setup();
        // setup runs first; the default item is then the first screen's child.
        this.setDefaultItem(this.firstScreenOffset);
        this.setHapticFeedbackEnabled(false);
    }

    /**
     * Writes into and returns the given cell buffer.
     */
    static int[] estimateCell(int screenX, int screenY, int spanX, int spanY, CellLayout layout, int[] cellPosition) {
        return layout.findNearestArea(screenX, screenY, spanX, spanY, cellPosition);
    }

    @Override
    public void addFocusables(ArrayList views, int direction, int focusableMode) {
        if(!this.launcher.isWorkspaceLocked()) {
            Folder folder = this.getOpenFolder();
            if(folder != null) {
                folder.addFocusables(views, direction);
            } else {
                super.addFocusables(views, direction, focusableMode);
            }
        }
    }

    @Override
    public final void onDragStart(DragObject d) {
        this.dragEnforcer.onDragEnter();
        this.mergeOnDrop = false;
        this.folderDropPending = false;
        this.dropTargetLayout = null;
        CellLayout layout = this.getCurrentCellLayout();
        this.setCurrentLayout(layout);
        this.setHighlightLayout(layout);
        if(LauncherApplication.isScreenLarge()) {
            this.fadeInOutlines();
        }
    }

    /**
     * Scales the image uniformly to fit the cell span less two pixels and centres it: a 200x100
     * span and a 396x98 image give scale 0.5, a 198x49 image and offset (1, 25). The outlined
     * result becomes dragBitmap.
     */
    public final void createWidgetPreview(PendingAddItemInfo info, Bitmap image, boolean installed) {
        Canvas canvas = new Canvas();
        int[] cellSpan = this.getCellSize(info.spanX, info.spanY, false);
        int width = cellSpan[0];
        int height = cellSpan[1];
        int color = this.getResources().getColor(android.R.color.holo_blue_light);
        Bitmap preview = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(preview);
        Rect src = new Rect(0, 0, image.getWidth(), image.getHeight());
        float scale = Math.min((((float)(width - 2))) / ((float)image.getWidth()), (((float)(height - 2))) / ((float)image.getHeight()));
        int scaledWidth = (int)(image.getWidth() * scale);
        int scaledHeight = (int)(scale * image.getHeight());
        Rect dst = new Rect(0, 0, scaledWidth, scaledHeight);
        dst.offset((width - scaledWidth) / 2, (height - scaledHeight) / 2);
        canvas.drawBitmap(image, src, dst, null);
        this.outlineDrawer.drawOutlinedShadow(preview, canvas, color, color, installed);
        canvas.setBitmap(null);
        this.dragBitmap = preview;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if(this.isHardwareAccelerated()) {
            ParallaxHelper helper = this.parallaxHelper;
            boolean outOfRange;
            if(this.currentIndex >= this.firstScreenOffset && this.currentIndex <= this.lastScreenIndex) {
                outOfRange = false;
            } else {
                outOfRange = true;
            }

            float offset;
            switch(this.wallpaperScrollMode) {
                case 1:
                    if(!outOfRange) {
                        offset = (float)this.getScrollX() / this.getCurrentCellLayout().getWidth();
                        break;
                    }
                    // falls through
                default:
                    offset = 0f;
                    break;
                case 2:
                    offset = outOfRange ? (this.firstScreenOffset > 0 ? 1f : 0f) : 1f - (float)this.getScrollX() / this.getCurrentCellLayout().getWidth();
                    break;
            }

            helper.finalXOffset = Math.max(0f, Math.min(offset, 1f));
        }
    }

    @Override
    public final void onDragFinished(DragSource target, Object dragInfo) {
        int i = 0;
        this.updateHardwareLayers(false);
        this.launcher.lockScreenOrientation();
        for(; i < this.getScreenCount(); ++i) {
            this.getCellLayout(i).setBackgroundAlphaMultiplier(1f);
        }

        InstallShortcutReceiver.enableInstallQueue();
        UninstallShortcutReceiver.enableUninstallQueue();
    }

    @Override
    public final void onDragMove(DragObject d, PointF p) {
    }

    /**
     * Replaces any earlier editor reference; onDismiss clears it when the dialog closes.
     */
    public final void showShortcutMenu(View target) {
        this.shortcutMenu = new IconEditor(this.launcher, this.iconCache, this.imageCache, target);
        this.shortcutMenu.setOnDismissListener(this);
        this.shortcutMenu.initialize();
        this.shortcutMenu.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.shortcutMenu = null;
    }

    /**
     * Child index of the default screen, as in initScreens.
     */
    public final void setCurrentDefault(boolean animate) {
        this.setCurrentItem(this.firstScreenOffset + this.initialPage, animate);
    }

    /**
     * Does nothing until dispatchRestoreInstanceState has stored a state; the screen is then
     * recorded so loadPendingScreens skips it.
     */
    public final void restoreScreenState(int screen) {
        if(this.savedChildState != null) {
            this.pendingBindScreens.add(Integer.valueOf(screen));
            CellLayout layout = this.getCellLayout(screen);
            layout.restoreInstanceState(this.savedChildState);
            layout.restoreInstanceState(this.savedChildState);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch(ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                ev.getX();
                ev.getY();
                break;
            }
            // Up and pointer-up over an empty cell are forwarded to the wallpaper as a tap
            // or secondary tap, in screen coordinates. The event still goes on to the normal
            // intercept logic.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP: {
                if(!this.getCurrentCellLayout().lastDownOnOccupiedCell()) {
                    int[] pos = this.screenLocation;
                    this.getLocationOnScreen(pos);
                    // Uses the pointer that went up, in view coordinates, added to the workspace's
                    // screen position.
                    int actionIndex = ev.getActionIndex();
                    pos[0] += ((int)ev.getX(actionIndex));
                    pos[1] += ((int)ev.getY(actionIndex));
                    // Only ACTION_UP becomes a tap; a pointer-up becomes a secondary tap.
                    this.wallpaperManager.sendWallpaperCommand(this.getWindowToken(), ev.getAction() == MotionEvent.ACTION_UP ? WallpaperManager.COMMAND_TAP : WallpaperManager.COMMAND_SECONDARY_TAP, pos[0], pos[1], 0, null);
                }

                break;
            }
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        if(!this.launcher.isWorkspaceLocked()) {
            Folder folder = this.getOpenFolder();
            return folder != null ? folder.requestFocus(direction, previouslyFocusedRect) : super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
        }

        return false;
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray container) {
        this.savedChildState = container;
    }

    /**
     * Open folders are children of the drag layer, not of the screens; the first one marked opened
     * is returned.
     */
    final Folder getOpenFolder() {
        DragLayer dragLayer = this.launcher.getDragLayer();
        int childCount = dragLayer.getChildCount();
        for(int i = 0; i < childCount; ++i) {
            View child = dragLayer.getChildAt(i);
            if((child instanceof Folder)) {
                Folder folder = (Folder)child;
                if(folder.getInfo().opened) {
                    return folder;
                }
            }
        }

        return null;
    }

    protected final void reinflateWidgets() {
        int screenCount = this.getScreenCount();
        for(int i = 0; i < screenCount; ++i) {
            CellLayout layout = this.getCellLayout(i);
            ShortcutAndWidgetContainer container = layout.getShortcutsAndWidgets();
            int childCount = container.getChildCount();
            for(int j = 0; j < childCount; ++j) {
                View child = container.getChildAt(j);
                if(child.getTag() instanceof LauncherAppWidgetInfo) {
                    LauncherAppWidgetInfo info = (LauncherAppWidgetInfo)child.getTag();
                    LauncherAppWidgetHostView hostView = (LauncherAppWidgetHostView)info.hostView;
                    // Only host views that report a required reinflate are rebuilt, by removing
                    // the widget and view and binding it again.
                    if(hostView != null && hostView.isReinflateRequired()) {
                        this.launcher.removeAppWidget(info);
                        layout.removeView(hostView);
                        this.launcher.bindAppWidget(info);
                        // The next view moved into this index; the rebound one went last.
                        --j;
                    }
                }
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        return this.isInSmallMode() ? false : super.dispatchUnhandledMove(focused, direction);
    }

    /**
     * Covers both SMALL and SPRING_LOADED; updateHardwareLayers and acceptDrop test SMALL alone.
     */
    private boolean isInSmallMode() {
        return this.workspaceMode == WorkspaceMode.SMALL || this.workspaceMode == WorkspaceMode.SPRING_LOADED;
    }

    /**
     * Appends the view after existing children.
     */
    final void addItemAt(View view, long container, int screen, int cellX, int cellY, int spanX, int spanY) {
        this.addItemToCell(view, container, screen, cellX, cellY, spanX, spanY, false);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.windowToken = this.getWindowToken();
        this.computeScroll();
        this.shortcutHost.setWindowToken(this.windowToken);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the token stops onDraw from sending wallpaper offsets.
        this.windowToken = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean offsetsChanged = true;
        ParallaxHelper helper = this.parallaxHelper;
        // With both offsets at their targets the easing stops and nothing is sent.
        if(Float.compare(helper.xOffset, helper.finalXOffset) == 0 && Float.compare(helper.yOffset, helper.finalYOffset) == 0) {
            helper.animating = false;
            offsetsChanged = false;
        } else {
            boolean landscape = helper.workspace.screenSize.x > helper.workspace.screenSize.y;
            // Elapsed time is clamped to 1–33 ms so a long pause does not jump the wallpaper.
            long timeSinceLastUpdate = Math.max(1L, Math.min(33L, System.currentTimeMillis() - helper.lastUpdateTime));
            float xDiff = Math.abs(helper.finalXOffset - helper.xOffset);
            // A jump larger than 0.07 switches to the faster factor until the offsets meet.
            if(!helper.animating && xDiff > 0.07) {
                helper.animating = true;
            }

            // Factors are fractions of the remaining distance per 33 ms: portrait, animating, 0.75
            // and 16 ms move about 36 percent, so a gap of 0.5 shrinks by about 0.18.
            float xFactor = helper.animating ? (landscape ? 0.5F : 0.75F) : (landscape ? 0.27F : 0.5F);
            float yFactor = helper.yUpdateFactor;
            float xSpeed = xFactor / 33.0F;
            float ySpeed = yFactor / 33.0F;
            float dx = helper.finalXOffset - helper.xOffset;
            float dy = helper.finalYOffset - helper.yOffset;
            boolean atRest = Math.abs(dx) < 1E-05f && Math.abs(dy) < 1E-05f;
            // Only large screens ease; elsewhere the offsets snap to their targets.
            if(LauncherApplication.isScreenLarge() && !atRest) {
                float yPercent = Math.min(1f, timeSinceLastUpdate * ySpeed);
                helper.xOffset = Math.min(1f, timeSinceLastUpdate * xSpeed) * dx + helper.xOffset;
                helper.yOffset = yPercent * dy + helper.yOffset;
            } else {
                helper.xOffset = helper.finalXOffset;
                helper.yOffset = helper.finalYOffset;
            }

            helper.lastUpdateTime = System.currentTimeMillis();
        }

        if((offsetsChanged && this.windowToken != null)) {
            this.wallpaperManager.setWallpaperOffsets(this.windowToken, this.parallaxHelper.xOffset, this.parallaxHelper.yOffset);
        }

        if(offsetsChanged) {
            // Invalidating keeps the easing running on the next frame.
            this.invalidate();
        }

        if(this.scrollBackground != null && this.backgroundAlpha > 0f && this.drawWallpaper) {
            // An alpha of 0.5 becomes 127; the bounds follow scrollX so the background covers the
            // visible page.
            int alpha = ((int)(this.backgroundAlpha * 255f));
            this.scrollBackground.setAlpha(alpha);
            this.scrollBackground.setBounds(this.getScrollX(), 0, this.getScrollX() + this.getMeasuredWidth(), this.getMeasuredHeight());
            this.scrollBackground.draw(canvas);
        }

        super.onDraw(canvas);
        this.post(this.wallpaperRedrawTask);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if(disallowIntercept) {
            this.getCurrentCellLayout().cancelLongPress();
        }

        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        this.launcher.onWorkspaceVisibilityChanged(visibility);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return this.isInSmallMode();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
    }

    @Override
    public void getHitRect(Rect outRect) {
        outRect.set(0, 0, this.screenSize.x, this.screenSize.y);
    }

    @Override
    public int getDescendantFocusability() {
        return this.isInSmallMode() ? ViewGroup.FOCUS_BLOCK_DESCENDANTS : super.getDescendantFocusability();
    }

    final void addItemToCell(View v, long container, int screen, int x, int y, int spanX, int spanY, boolean insertAtFirst) {
        // Only desktop items are bounds-checked. Their screen must run from 0 to
        // screenCount - 1.
        if(container == LauncherModel.CONTAINER_DESKTOP && (screen < 0 || screen >= this.getScreenCount())) {
            Log.e("Launcher.Workspace", "The screen must be >= 0 and < " + this.getScreenCount() + " (was " + screen + "); skipping child");
            return;
        }

        if((v instanceof FolderIcon)) {
            ((FolderIcon)v).setTextVisible(true);
        }

        // Screen lookup is checked again after the range test.
        CellLayout layout = this.getCellLayout(screen);
        if(layout == null) {
            Log.e("Launcher.Workspace", "Non-existant screen, not adding");
            return;
        }

        v.setOnKeyListener(new KeyEventDelegate());
        CellLayout.LayoutParams lp;
        ViewGroup.LayoutParams lpOld = v.getLayoutParams();
        // A view that already has cell params keeps them with the new cell and span, so moved
        // views are updated rather than rebuilt.
        if((lpOld != null && (lpOld instanceof CellLayout.LayoutParams))) {
            lp = ((CellLayout.LayoutParams)lpOld);
            lp.cellX = x;
            lp.cellY = y;
            lp.cellHSpan = spanX;
            lp.cellVSpan = spanY;
        } else {
            lp = new CellLayout.LayoutParams(x, y, spanX, spanY);
        }

        // Both spans negative frees the item from the grid.
        if(spanX < 0 && spanY < 0) {
            lp.isLockedToGrid = false;
        }

        // Index 0 puts the view first, -1 last; the child id is derived from container, screen and
        // cell. Folders pass false for the last flag.
        if(!layout.addViewToCellLayout(v, insertAtFirst ? 0 : -1, LauncherModel.getCellLayoutChildId(container, screen, x, y), lp, !(v instanceof Folder))) {
            Log.w("Launcher.Workspace", "Failed to add to item at (" + lp.cellX + "," + lp.cellY + ") to CellLayout");
        }

        // Non-folder items get the workspace's long-click listener, which setOnLongClickListener
        // stores for later items.
        if(!(v instanceof Folder)) {
            v.setHapticFeedbackEnabled(false);
            v.setOnLongClickListener(this.longClickListener);
        }

        // Drop targets are registered here and unregistered in unbindShortcuts and
        // onDropCompleted.
        if((v instanceof DropTarget)) {
            this.shortcutHost.addDropTarget(((DropTarget)v));
        }
    }

    @Override
    public final void onColorSelected(int color) {
        this.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        this.setCurrentPage(color, true, false);
    }

    /**
     * The bar must be non-null; it starts with the current screen selected.
     */
    final void setLaunchBar(LaunchBar bar) {
        this.launchBar = bar;
        this.launchBar.setSelectedIndex(this.getCurrentScreenIndex());
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        this.longClickListener = listener;
        int screenCount = this.getScreenCount();
        for(int i = 0; i < screenCount; ++i) {
            this.getCellLayout(i).setOnLongClickListener(listener);
        }
    }

    /**
     * Animates the drag view into the cell held in cellPosition, so that must already be the
     * target. The view is scaled to the cell unless the item is a pending shortcut and centred on
     * it: a 240 px view over a 200 px cell at scale 1 lands 20 px left of the cell.
     */
    public final void animateToCell(ItemInfo itemInfo, CellLayout targetCell, DragView dragView, Runnable postAnimationAction, int animationType, View widget, boolean resizeOnDrop) {
        Rect fromRect = new Rect();
        this.launcher.getDragLayer().getViewRectRelativeToSelf(dragView, fromRect);
        int[] dropPos = new int[2];
        float[] finalScale = new float[2];
        boolean scaleToCell = !(itemInfo instanceof PendingAddShortcutInfo);
        int[] targetCellPos = this.cellPosition;
        int spanX = itemInfo.spanX;
        int spanY = itemInfo.spanY;
        Rect rect = Workspace.getCellRect(targetCell, targetCellPos[0], targetCellPos[1], spanX, spanY);
        dropPos[0] = rect.left;
        dropPos[1] = rect.top;
        this.setFinalTransitionTransform(targetCell);
        float scale = this.launcher.getDragLayer().getDescendantCoordRelativeToSelf(targetCell, dropPos);
        float scaleX;
        float scaleY;
        if(scaleToCell) {
            scaleX = 1f * rect.width() / dragView.getMeasuredWidth();
            scaleY = 1f * rect.height() / dragView.getMeasuredHeight();
        } else {
            scaleX = 1f;
            scaleY = 1f;
        }

        dropPos[0] = (int)(dropPos[0] - (dragView.getMeasuredWidth() - rect.width() * scale) / 2f);
        dropPos[1] = (int)(dropPos[1] - (dragView.getMeasuredHeight() - rect.height() * scale) / 2f);
        finalScale[0] = scaleX * scale;
        finalScale[1] = scaleY * scale;
        // The animation runs 200 ms shorter than the configured drop duration.
        int duration = this.launcher.getResources().getInteger(R.integer.config_drop_animation_duration) - 200;
        // A widget resized on drop leaves the drag layer before its animation.
        if((widget instanceof AppWidgetHostView) && resizeOnDrop) {
            this.launcher.getDragLayer().removeView(widget);
        }

        // No bitmap is made unless a widget view is given with type 2 or resizeOnDrop. A resized
        // widget keeps its aspect ratio by using the smaller scale.
        if(animationType != 2 && !resizeOnDrop || widget == null) {
            if(itemInfo.itemType == ContentItem.ITEM_TYPE_APPWIDGET && resizeOnDrop) {
                finalScale[0] = finalScale[1] = Math.min(finalScale[0], finalScale[1]);
            }
        } else {
            Log.d("Launcher.Workspace", "createWidgetBitmap title=" + itemInfo.title + " spanX=" + itemInfo.spanX + " spanY=" + itemInfo.spanY);
            int[] toSize = this.getCellSize(itemInfo.spanX, itemInfo.spanY, false);
            int oldVis = widget.getVisibility();
            widget.setVisibility(View.VISIBLE);
            int widthSpec = View.MeasureSpec.makeMeasureSpec(toSize[0], View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(toSize[1], View.MeasureSpec.EXACTLY);
            Bitmap b = Bitmap.createBitmap(toSize[0], toSize[1], Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            widget.measure(widthSpec, heightSpec);
            widget.layout(0, 0, toSize[0], toSize[1]);
            widget.draw(c);
            c.setBitmap(null);
            widget.setVisibility(oldVis);
            dragView.setCrossFadeBitmap(b);
            dragView.crossFade((int)(duration * 0.8f));
        }

        DragLayer dragLayer = this.launcher.getDragLayer();
        // Type 4 slides straight to the point; others animate position and scale, ending with
        // style 2 for type 1 and 0 otherwise.
        if(animationType == 4) {
            this.launcher.getDragLayer().animateViewToPoint(dragView, dropPos, postAnimationAction, duration);
        } else {
            int animationEndStyle = animationType == 1 ? 2 : 0;
            DropAnimationCallback onAnimationEndRunnable = new DropAnimationCallback(widget, postAnimationAction);
            dragLayer.animateView(dragView, fromRect.left, fromRect.top, dropPos[0], dropPos[1], 1f, finalScale[0], finalScale[1], onAnimationEndRunnable, animationEndStyle, duration, this);
        }
    }

    /**
     * Creates a 1x1 shortcut, asks the layout for a cell near (x, y), then adds the view and
     * stores the item with the cell actually found.
     */
    final void addItemFromModel(AppShortcutInfo itemInfo, CellLayout layout, long container, int screen, boolean insertAtFirst, int x, int y) {
        View shortcut = this.launcher.createShortcut(layout, itemInfo);
        int[] cellXY = new int[2];
        layout.findCellForSpan(cellXY, x, y);
        this.addItemToCell(shortcut, container, screen, cellXY[0], cellXY[1], 1, 1, insertAtFirst);
        LauncherModel.addOrMoveItemInDatabase(this.launcher, itemInfo, container, screen, cellXY[0], cellXY[1]);
    }

    @Override
    public final void onDragOver(DragObject d) {
        this.dragPosition = this.computeDragOffset(d.x, d.y, d.xOffset, d.yOffset, d.dragView, this.dragPosition);
        CellLayout dropLayout = this.dropTargetLayout;
        // Without a drop layout the point stays in workspace coordinates.
        if(dropLayout != null) {
            this.mapToLayout(dropLayout, this.dragPosition);
        }

        boolean resizedWidget = false;
        Runnable onSuccess = null;
        if(d.dragSource != this) {
            int[] touchXY = new int[]{((int)this.dragPosition[0]), ((int)this.dragPosition[1])};
            Object dragInfo = d.dragInfo;
            DropCompleteRunnable dropComplete = new DropCompleteRunnable(this);
            ItemInfo info = (ItemInfo)dragInfo;
            int spanX = info.spanX;
            int spanY = info.spanY;
            // A drag started here supplies its own spans.
            if(this.pendingDrag != null) {
                spanX = this.pendingDrag.spanX;
                spanY = this.pendingDrag.spanY;
            }

            int screen = this.indexOfLayout(dropLayout);
            // Pending items are created after the animation; existing items are built as views
            // right away.
            if(info instanceof PendingAddItemInfo) {
                PendingAddItemInfo pendingInfo = (PendingAddItemInfo)dragInfo;
                boolean findNearestVacantCell;
                // Only a shortcut looks at folders here. Every other pending item goes straight to
                // finding a vacant cell.
                if(pendingInfo.itemType == ContentItem.ITEM_TYPE_SHORTCUT) {
                    this.cellPosition = Workspace.estimateCell(touchXY[0], touchXY[1], spanX, spanY, dropLayout, this.cellPosition);
                    float distance = dropLayout.getDistanceFromCell(this.dragPosition[0], this.dragPosition[1], this.cellPosition);
                    ItemInfo dragItem = (ItemInfo)d.dragInfo;
                    int[] targetCell = this.cellPosition;
                    boolean willCreateFolder;
                    // Tests the folder merge conditions without consuming mergeOnDrop. A tile
                    // shown at a temporary cell during a reorder is moving away and is not a
                    // target.
                    if(!(distance > this.maxDropDistance)) {
                        View dropOverView = dropLayout.getChildAt(targetCell[0], targetCell[1]);
                        CellLayout.LayoutParams lp;
                        if(dropOverView != null && (lp = (CellLayout.LayoutParams)dropOverView.getLayoutParams()).useTmpCoords
                                && (lp.tmpCellX != lp.cellX || lp.tmpCellY != lp.cellY)) {
                            willCreateFolder = false;
                        } else {
                            boolean overDraggedView = this.pendingDrag != null && dropOverView == this.pendingDrag.cell;
                            if(dropOverView == null || overDraggedView || !this.mergeOnDrop) {
                                willCreateFolder = false;
                            } else {
                                boolean overShortcut = dropOverView.getTag() instanceof AppShortcutInfo;
                                boolean draggingShortcut = dragItem.itemType == ContentItem.ITEM_TYPE_APPLICATION || dragItem.itemType == ContentItem.ITEM_TYPE_SHORTCUT;
                                willCreateFolder = overShortcut && draggingShortcut;
                            }
                        }
                    } else {
                        willCreateFolder = false;
                    }

                    // Without a new folder, an existing folder that accepts the item is the next
                    // choice.
                    if(!willCreateFolder) {
                        ItemInfo folderItem = (ItemInfo)d.dragInfo;
                        int[] folderCell = this.cellPosition;
                        boolean willAddToFolder;
                        if(!(distance > this.maxDropDistance)) {
                            View dropOverView = dropLayout.getChildAt(folderCell[0], folderCell[1]);
                            CellLayout.LayoutParams lp;
                            if(dropOverView != null && (lp = (CellLayout.LayoutParams)dropOverView.getLayoutParams()).useTmpCoords
                                    && (lp.tmpCellX != lp.cellX || lp.tmpCellY != lp.cellY)) {
                                willAddToFolder = false;
                            } else if(dropOverView instanceof FolderIcon && ((FolderIcon)dropOverView).acceptDrop(folderItem)) {
                                willAddToFolder = true;
                            } else {
                                willAddToFolder = false;
                            }
                        } else {
                            willAddToFolder = false;
                        }

                        // A vacant cell is searched for only when the item goes into no folder.
                        findNearestVacantCell = !willAddToFolder;
                    } else {
                        findNearestVacantCell = false;
                    }
                } else {
                    findNearestVacantCell = true;
                }

                ItemInfo item = (ItemInfo)d.dragInfo;
                boolean resize = false;
                if(findNearestVacantCell) {
                    int minSpanX = item.spanX;
                    int minSpanY = item.spanY;
                    // Minimum spans apply only when both are positive.
                    if(item.minSpanX > 0 && item.minSpanY > 0) {
                        minSpanX = item.minSpanX;
                        minSpanY = item.minSpanY;
                    }

                    int[] resultSpan = new int[2];
                    // The reorder may return a smaller span than asked: a 4x2 item with minimum
                    // 2x1 where only 3x2 fits gets 3x2, and resize is set.
                    this.cellPosition = dropLayout.performReorder((int)this.dragPosition[0], (int)this.dragPosition[1], minSpanX, minSpanY, info.spanX, info.spanY, null, this.cellPosition, resultSpan, CellLayout.MODE_ON_DROP_EXTERNAL);
                    resize = resultSpan[0] != item.spanX || resultSpan[1] != item.spanY;
                    item.spanX = resultSpan[0];
                    item.spanY = resultSpan[1];
                }

                // The completion step gets the item after its spans were updated.
                WidgetDropRunnable onAnimationComplete = new WidgetDropRunnable(this, pendingInfo, item, screen);
                AppWidgetHostView boundWidget;
                if(pendingInfo.itemType == ContentItem.ITEM_TYPE_APPWIDGET) {
                    boundWidget = ((PendingAddWidgetInfo)pendingInfo).boundWidget;
                } else {
                    boundWidget = null;
                }

                // A bound widget whose span changed gets its size ranges updated to the new spans.
                if(boundWidget instanceof AppWidgetHostView && resize) {
                    AppMoveAndResizeFrame.updateWidgetSizeRanges(boundWidget, this.launcher, item.spanX, item.spanY);
                }

                // Widgets with a configure activity use animation type 1, everything else 0.
                int animationType = pendingInfo.itemType == ContentItem.ITEM_TYPE_APPWIDGET && ((PendingAddWidgetInfo)pendingInfo).providerInfo.configure != null ? 1 : 0;
                this.animateToCell(info, dropLayout, d.dragView, onAnimationComplete, animationType, boundWidget, true);
            } else {
                View newView;
                switch(info.itemType) {
                    case ContentItem.ITEM_TYPE_APPLICATION:
                    case ContentItem.ITEM_TYPE_SHORTCUT: {
                        // An app entry from outside any container becomes a new shortcut item
                        // first.
                        if(info.container == -1L && (info instanceof AppInfo)) {
                            info = new AppShortcutInfo((AppInfo)info);
                            ShortcutUtils.prepareShortcut(this.launcher, (AppShortcutInfo)info, false);
                        }

                        newView = this.launcher.createShortcut(dropLayout, (AppShortcutInfo)info);
                        break;
                    }
                    case ContentItem.ITEM_TYPE_FOLDER: {
                        FolderInfo folderInfo = (FolderInfo)info;
                        newView = FolderIcon.fromInfo(this.launcher, dropLayout, folderInfo, this.imageCache);
                        break;
                    }
                    default: {
                        // Only apps, shortcuts and folders can be dropped here from outside the
                        // workspace.
                        throw new IllegalStateException("Unknown item type: " + info.itemType);
                    }
                }

                this.cellPosition = Workspace.estimateCell(touchXY[0], touchXY[1], spanX, spanY, dropLayout, this.cellPosition);
                float distance = dropLayout.getDistanceFromCell(this.dragPosition[0], this.dragPosition[1], this.cellPosition);
                // Set before tryFolderMerge, which passes it on as the folder animation's
                // completion.
                d.postAnimationRunnable = dropComplete;
                // Merging into a new folder is tried first, then dropping into an existing one;
                // only if both fail is the item placed in a cell.
                if(!this.tryFolderMerge(newView, LauncherModel.CONTAINER_DESKTOP, dropLayout, this.cellPosition, distance, d.dragView, d.postAnimationRunnable)
                        && !this.tryFolderDrop(dropLayout, this.cellPosition, distance, d)) {
                    // The reorder searches for a 1x1 area, while the view is added with the item's
                    // own spans.
                    this.cellPosition = dropLayout.performReorder((int)this.dragPosition[0], (int)this.dragPosition[1], 1, 1, 1, 1, null, this.cellPosition, null, CellLayout.MODE_ON_DROP_EXTERNAL);
                    this.addItemToCell(newView, LauncherModel.CONTAINER_DESKTOP, screen, this.cellPosition[0], this.cellPosition[1], info.spanX, info.spanY, false);
                    CellLayout.onDropChild(newView);
                    CellLayout.LayoutParams lp = (CellLayout.LayoutParams)newView.getLayoutParams();
                    // The new view is measured before the database write and the drop animation.
                    dropLayout.getShortcutsAndWidgets().measureChild(newView);
                    LauncherModel.addOrMoveItemInDatabase(this.launcher, info, LauncherModel.CONTAINER_DESKTOP, screen, lp.cellX, lp.cellY);
                    if(d.dragView != null) {
                        this.setFinalTransitionTransform(dropLayout);
                        this.launcher.getDragLayer().animateDropIntoCell(d.dragView, newView, dropComplete);
                    }
                }
            }
        } else if(this.pendingDrag != null) {
            View child = this.pendingDrag.cell;
            if(dropLayout != null) {
                boolean hasMovedLayouts = this.getLayoutContaining(child) != dropLayout;
                int screen;
                // The screen comes from cellPosition as left by earlier hover or accept steps; a
                // negative entry keeps the item's original screen.
                if(this.cellPosition[0] < 0) {
                    screen = this.pendingDrag.screen;
                } else {
                    screen = this.indexOfLayout(dropLayout);
                }

                int spanX = this.pendingDrag != null ? this.pendingDrag.spanX : 1;
                int spanY = this.pendingDrag != null ? this.pendingDrag.spanY : 1;
                this.cellPosition = Workspace.estimateCell((int)this.dragPosition[0], (int)this.dragPosition[1], spanX, spanY, dropLayout, this.cellPosition);
                dropLayout.getDistanceFromCell(this.dragPosition[0], this.dragPosition[1], this.cellPosition);
                ItemInfo item = (ItemInfo)d.dragInfo;
                int[] resultSpan = new int[2];
                // The dragged child is passed so its own cells count as free; the minimum span is
                // 1x1.
                this.cellPosition = dropLayout.performReorder((int)this.dragPosition[0], (int)this.dragPosition[1], 1, 1, spanX, spanY, child, this.cellPosition, resultSpan, CellLayout.MODE_ON_DROP);
                boolean foundCell = this.cellPosition[0] >= 0 && this.cellPosition[1] >= 0;
                // Widget resizing on drop needs API 17 or later, a found cell and a changed span.
                if(ApiLevel.isAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1) && foundCell && child instanceof AppWidgetHostView && (resultSpan[0] != item.spanX || resultSpan[1] != item.spanY)) {
                    resizedWidget = true;
                    item.spanX = resultSpan[0];
                    item.spanY = resultSpan[1];
                    AppMoveAndResizeFrame.updateWidgetSizeRanges((AppWidgetHostView)child, this.launcher, resultSpan[0], resultSpan[1]);
                }

                if(foundCell) {
                    ItemInfo childInfo = (ItemInfo)child.getTag();
                    // An item moved to another screen is removed from its source layout and added
                    // to the target.
                    if(hasMovedLayouts) {
                        this.getLayoutContaining(child).removeView(child);
                        this.addItemAt(child, LauncherModel.CONTAINER_DESKTOP, screen, this.cellPosition[0], this.cellPosition[1], item.spanX, item.spanY);
                    }

                    CellLayout.LayoutParams lp = (CellLayout.LayoutParams)child.getLayoutParams();
                    // Cell and temporary cell are set alike so no reorder state is left pending
                    // for this child.
                    lp.cellX = lp.tmpCellX = this.cellPosition[0];
                    lp.cellY = lp.tmpCellY = this.cellPosition[1];
                    lp.cellHSpan = item.spanX;
                    lp.cellVSpan = item.spanY;
                    lp.isLockedToGrid = true;
                    child.setId(LauncherModel.getCellLayoutChildId(LauncherModel.CONTAINER_DESKTOP, this.pendingDrag.screen, this.cellPosition[0], this.cellPosition[1]));
                    onSuccess = this.createCellAction(child, dropLayout);
                    LauncherModel.moveItemInDatabase(this.launcher, childInfo, LauncherModel.CONTAINER_DESKTOP, screen, lp.cellX, lp.cellY);
                } else {
                    CellLayout.LayoutParams lp = (CellLayout.LayoutParams)child.getLayoutParams();
                    this.cellPosition[0] = lp.cellX;
                    this.cellPosition[1] = lp.cellY;
                    CellLayout parent = (CellLayout)child.getParent().getParent();
                    parent.markCellsAsOccupiedForView(child);
                    onSuccess = this.createCellAction(child, parent);
                }
            } else {
                resizedWidget = false;
            }

            // Read after a possible move, so this is the layout the item now sits in.
            CellLayout parent = (CellLayout)child.getParent().getParent();
            Runnable finalAction = new DropFinishRunnable(this, onSuccess);
            // keepVisible makes updateHardwareLayers keep hardware layers on while the drop
            // animation runs.
            this.keepVisible = true;
            // The drop animates only if the drag view has been drawn; otherwise the view is shown
            // and the final action runs at once.
            if(d.dragView.hasDrawn()) {
                ItemInfo childInfo = (ItemInfo)child.getTag();
                if(childInfo.itemType == ContentItem.ITEM_TYPE_APPWIDGET) {
                    int animationType = resizedWidget ? 2 : 0;
                    this.animateToCell(childInfo, parent, d.dragView, finalAction, animationType, child, false);
                } else {
                    this.launcher.getDragLayer().animateDropIntoPosition(d.dragView, child, finalAction, this);
                }
            } else {
                d.deferDragViewCleanupPostAnimation = false;
                child.setVisibility(View.VISIBLE);
                finalAction.run();
            }

            CellLayout.onDropChild(child);
        }
    }

    /**
     * Folder feedback while an item from outside hovers: near an app tile, an app arms a new
     * folder once the folder alarm goes off (WorkspaceSetup sets state 1, before the 250 ms reorder
     * alarm); near a folder that takes it, the drop goes into the folder (state 2); anywhere else
     * the state is 0.
     */
    private void updateFolderState(ItemInfo item, float distance, View dragOverView) {
        // Only items dragged in from outside (no pendingDrag) are merged or dropped into folders;
        // a moved tile pushes others aside instead.
        boolean near = distance <= this.maxDropDistance && dragOverView != null && this.pendingDrag == null;
        if(near && dragOverView instanceof FolderIcon && ((FolderIcon)dragOverView).acceptDrop(item)) {
            this.setDragState(2);
        } else if(near && dragOverView.getTag() instanceof AppShortcutInfo && (item.itemType == ContentItem.ITEM_TYPE_APPLICATION || item.itemType == ContentItem.ITEM_TYPE_SHORTCUT)) {
            // Staying over the same tile does not restart the timer.
            if(this.dragState == 0 && !this.folderAlarm.alarmPending()) {
                this.folderAlarm.setOnAlarmListener(new WorkspaceSetup(this, this.currentLayout, this.cellPosition));
                this.folderAlarm.setAlarm(150L);
            }
        } else {
            this.setDragState(0);
        }
    }

    @Override
    public final void onDragExit(DragObject d) {
        if(!this.pendingReturn && this.workspaceMode != WorkspaceMode.SMALL) {
            new Rect();
            ItemInfo item = (ItemInfo)d.dragInfo;
            if(item.spanX < 0 || item.spanY < 0) {
                throw new RuntimeException("Improper spans found");
            }

            this.dragPosition = this.computeDragOffset(d.x, d.y, d.xOffset, d.yOffset, d.dragView, this.dragPosition);
            View dragChild = this.pendingDrag == null ? null : this.pendingDrag.cell;
            // Since SMALL was excluded above, this branch only runs in spring-loaded mode, where
            // the screen alarm is restarted on each screen change.
            if(this.isInSmallMode()) {
                CellLayout layout = this.getCurrentCellLayout();
                if(layout != this.currentLayout) {
                    this.setCurrentLayout(layout);
                    this.setHighlightLayout(layout);
                    if(this.workspaceMode == WorkspaceMode.SPRING_LOADED) {
                        DragHandler handler = this.dragHandler;
                        CellLayout cl = this.currentLayout;
                        handler.alarm.cancelAlarm();
                        handler.alarm.setAlarm(cl == null ? 950L : 500L);
                    }
                }
            } else {
                CellLayout layout = this.getCurrentCellLayout();
                if(layout != this.currentLayout) {
                    this.setCurrentLayout(layout);
                    this.setHighlightLayout(layout);
                }
            }

            // The hover starts once the screens are shown: while they still slide in (from the
            // app list or to the next screen) the finger is not over the cells it maps to.
            if(this.currentLayout != null && this.pageScrollState == 0) {
                this.mapToLayout(this.currentLayout, this.dragPosition);
                // The cell is estimated with the item's full spans; resolveSpan resets the drag
                // state if it differs from the last one.
                this.cellPosition = Workspace.estimateCell(((int)this.dragPosition[0]), ((int)this.dragPosition[1]), item.spanX, item.spanY, this.currentLayout, this.cellPosition);
                this.resolveSpan(this.cellPosition[0], this.cellPosition[1]);
                float distance = this.currentLayout.getDistanceFromCell(this.dragPosition[0], this.dragPosition[1], this.cellPosition);
                View dragOverView = this.currentLayout.getChildAt(this.cellPosition[0], this.cellPosition[1]);
                this.updateFolderState(item, distance, dragOverView);
                boolean foundCell = this.currentLayout.isNearestDropLocationOccupied(((int)this.dragPosition[0]), ((int)this.dragPosition[1]), item.spanX, item.spanY, dragChild, this.cellPosition);
                // A free target shows the drop outline at once; an occupied one arms a 250 ms
                // reorder in state 0 or 3, once per new cell.
                if(!foundCell) {
                    this.currentLayout.visualizeDropLocation(dragChild, this.dragBitmap, ((int)this.dragPosition[0]), ((int)this.dragPosition[1]), this.cellPosition[0], this.cellPosition[1], item.spanX, item.spanY, false, d.dragView.getDragVisualizeOffset(), d.dragView.getDragRegion());
                } else if((this.dragState == 0 || this.dragState == 3) && !this.dropHoverRunner.alarmPending() && (this.lastHoverX != this.cellPosition[0] || this.lastHoverY != this.cellPosition[1])) {
                    ReorderAlarmListener reorderListener = new ReorderAlarmListener(this, item.spanX, item.spanY, d.dragView, dragChild);
                    this.dropHoverRunner.setOnAlarmListener(reorderListener);
                    this.dropHoverRunner.setAlarm(250L);
                }

                // Temporary reorder state is dropped when a folder state is armed or the cell is
                // free.
                if((this.dragState == 1 || this.dragState == 2 || !foundCell) && this.currentLayout != null) {
                    this.currentLayout.revertTempState();
                }
            }
        }
    }

    /**
     * Shows the edit popup anchored on dragView within the given layout.
     */
    public final void highlightTarget(CellLayout currentTarget, View dragView) {
        this.popupHandler.show(currentTarget, dragView);
    }

    public final void clearTouchListener() {
        this.setOnTouchListener(null);
    }

    public void setNewEditTarget(CellLayout targetCell, View dragView) {
        this.launcher.getDragLayer().clearEditFrame();
        // The action comes from createCellAction for the current layout; it has none for a widget
        // without provider info or an unknown view.
        Runnable action = this.createCellAction(dragView, this.getCurrentCellLayout());
        if (action != null) {
            action.run();
        }
    }

    /**
     * Clears the edit frame and lifts popup suppression.
     */
    public final void cancelDrag() {
        this.launcher.getDragLayer().clearEditFrame();
        this.popupHandler.setSuppressed(false);
    }

    public final boolean isPopupShowing() {
        return this.popupHandler.isShowing;
    }

    /**
     * The view the popup is anchored to.
     */
    public final View getDragView() {
        return this.popupHandler.getAnchorView();
    }

    /**
     * Lifts popup suppression without touching the edit frame.
     */
    public final void stopDrag() {
        this.popupHandler.setSuppressed(false);
    }
}
