/*
 * Follows an app widget from the tile editor, and from a drop, into the launcher's grid and
 * database and back out. offerProvider installs a provider, and pickWidget plays the system picker
 * by allocating and binding an id. The tests then call Launcher.onActivityResult as the system
 * would. recordDeletedIds replaces the static widget service behind every AppWidgetHost with a
 * proxy, so deleted ids can be checked without a real service. Later tests check size ranges for a
 * span, and that a start in another orientation rebuilds each widget's view.
 */
package com.aldador.tilepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.android.internal.appwidget.IAppWidgetService;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** J7: a widget chosen for a tile is bound, shown at the tile's span, saved, restored and deleted. */
@RunWith(RobolectricTestRunner.class)
public class WidgetJobTest {
    /**
     * The provider component used for every binding and compared after the restart.
     */
    private static final ComponentName CLOCK = new ComponentName("com.example.clock", "com.example.clock.Widget");

    /** Offers a widget provider, with a configuration activity when configure is given. */
    private static AppWidgetManager offerProvider(ComponentName configure) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = CLOCK;
        // A null configure means no configuration step; with a component set, the launcher starts
        // that activity before placing the widget.
        info.configure = configure;
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        shadowOf(manager).addInstalledProvider(info);
        return manager;
    }

    /** What the system picker does: an id of the launcher's host, bound to the provider. */
    private static Intent pickWidget(Launcher launcher, int appWidgetId) {
        // The shadow host hands out exactly this id on the next allocation, so the test knows it
        // in advance.
        shadowOf(launcher.getAppWidgetHost()).setAppWidgetIdToAllocate(appWidgetId);
        int id = launcher.getAppWidgetHost().allocateAppWidgetId();
        // Binds the id as the picker does once a widget is chosen.
        shadowOf(AppWidgetManager.getInstance(launcher)).bindAppWidgetId(id, CLOCK);
        return new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
    }

    /** Stands in for the system's widget service behind every host; it records the deleted ids. */
    private static List<Integer> recordDeletedIds() {
        List<Integer> deleted = new ArrayList<Integer>();
        // AppWidgetHost reaches the system through its static sService field, so replacing it
        // affects every host in the process, including the launcher's.
        ReflectionHelpers.setStaticField(AppWidgetHost.class, "sService", Proxy.newProxyInstance(
                WidgetJobTest.class.getClassLoader(), new Class<?>[]{IAppWidgetService.class}, (proxy, method, args) -> {
                    if (method.getName().equals("deleteAppWidgetId")) {
                        // The id is the second argument; the first is the calling package.
                        deleted.add((Integer) args[1]);
                    }
                    // All other calls are ignored.
                    return null;
                }));
        return deleted;
    }

    /**
     * Stores a widget item for the id directly on screen 0 of the desktop, without going through
     * binding.
     */
    private static void storeWidget(int appWidgetId, int cellX, int cellY) {
        LauncherAppWidgetInfo widget = new LauncherAppWidgetInfo();
        widget.appWidgetId = appWidgetId;
        LauncherModel.addItemToDatabase(RuntimeEnvironment.getApplication(), widget, LauncherModel.CONTAINER_DESKTOP, 0, cellX, cellY);
    }

    @Test
    public void widgetPickedInTheEditorReplacesTheTileAndOutlastsARestartUntilDeleted() throws InterruptedException {
        offerProvider(null);
        AppShortcutInfo tile = Tiles.storeApp("com.example.mail", 0, 1, 1);
        // Widens the stored tile to two cells so that the widget replacing it must take span 2.
        tile.spanX = 2;
        LauncherModel.updateItemInDatabase(RuntimeEnvironment.getApplication(), tile);
        ActivityController<Launcher> controller = Tiles.start();
        Launcher launcher = controller.get();

        Tiles.popup(launcher, 1, 1).getChildAt(0).performClick();
        // The editor's widget row starts the system picker with an id of the launcher's host.
        shadowOf(launcher.getAppWidgetHost()).setAppWidgetIdToAllocate(7);
        // The third child of the content root's first child is the widget row.
        IconEditor editor = (IconEditor) ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.intent.getAction());
        assertEquals(Launcher.REQUEST_PICK_APPWIDGET, pick.requestCode);
        assertEquals(7, pick.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        // The test binds the id itself, as the picker would, before delivering the picker's
        // result.
        shadowOf(AppWidgetManager.getInstance(launcher)).bindAppWidgetId(7, CLOCK);
        // Called directly because the picker activity never runs.
        launcher.onActivityResult(Launcher.REQUEST_PICK_APPWIDGET, Activity.RESULT_OK,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
        ShadowLooper.idleMainLooper();
        View widget = Tiles.tile(launcher, 1, 1);
        assertTrue(widget instanceof LauncherAppWidgetHostView);
        assertEquals(7, ((AppWidgetHostView) widget).getAppWidgetId());
        // Both cells of the span return the same view.
        assertSame(widget, Tiles.tile(launcher, 2, 1));
        assertEquals(2, ((CellLayout.LayoutParams) widget.getLayoutParams()).cellHSpan);
        List<ItemInfo> items = LauncherModel.loadItems(launcher);
        // A single item shows that the widget replaced the app tile rather than being added beside
        // it.
        assertEquals(1, items.size());
        LauncherAppWidgetInfo stored = (LauncherAppWidgetInfo) items.get(0);
        assertEquals(7, stored.appWidgetId);
        assertEquals(2, stored.spanX);

        controller.pause().stop().destroy();
        launcher = Tiles.start().get();
        widget = Tiles.tile(launcher, 1, 1);
        assertEquals(CLOCK, ((AppWidgetHostView) widget).getAppWidgetInfo().provider);
        assertSame(widget, Tiles.tile(launcher, 2, 1));

        // Installed after the restart, so only the deletions from the delete step below are
        // recorded.
        List<Integer> deleted = recordDeletedIds();
        // Popup entry 1 deletes, and the positive button confirms.
        Tiles.popup(launcher, 1, 1).getChildAt(1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The deletion runs on a thread named deleteAppWidgetId; joining it makes the recorded
        // list complete before the assert.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("deleteAppWidgetId")) {
                thread.join();
            }
        }
        assertNull(Tiles.tile(launcher, 1, 1));
        assertTrue(LauncherModel.loadItems(launcher).isEmpty());
        // Exactly one call, for id 7.
        assertEquals(List.of(7), deleted);
    }

    @Test
    public void widgetWithAConfigurationActivityIsPlacedOnlyOnceConfigured() {
        ComponentName settings = new ComponentName("com.example.clock", "com.example.clock.Settings");
        offerProvider(settings);
        Tiles.storeApp("com.example.mail", 0, 0, 0);
        Launcher launcher = Tiles.start().get();

        Tiles.popup(launcher, 0, 0).getChildAt(0).performClick();
        Intent picked = pickWidget(launcher, 3);
        launcher.onActivityResult(Launcher.REQUEST_PICK_APPWIDGET, Activity.RESULT_OK, picked);
        ShadowActivity.IntentForResult configure = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(Launcher.REQUEST_CREATE_APPWIDGET, configure.requestCode);
        assertEquals(settings, configure.intent.getComponent());
        assertEquals(3, configure.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        // Until the widget is configured, the cell still holds the app tile's text view.
        assertTrue(Tiles.tile(launcher, 0, 0) instanceof BubbleTextView);

        // The same intent comes back from the configuration activity, still carrying id 3.
        launcher.onActivityResult(Launcher.REQUEST_CREATE_APPWIDGET, Activity.RESULT_OK, picked);
        assertEquals(3, ((AppWidgetHostView) Tiles.tile(launcher, 0, 0)).getAppWidgetId());
        // The editor dialog closes once the widget is placed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void droppedWidgetIsBoundOnTheTargetCellAtTheDropSpanUnlessBindingIsRefused() {
        // The drop takes its span from the pending item: 2 cells wide here.
        PendingAddWidgetInfo pending = new PendingAddWidgetInfo(offerProvider(null).getInstalledProviders().get(0));
        pending.spanX = 2;
        Launcher launcher = Tiles.start().get();
        Workspace workspace = launcher.getWorkspace();
        workspace.cellPosition = new int[]{1, 2};
        // The shadow returns 4 on every allocation, so both drops below get id 4.
        shadowOf(launcher.getAppWidgetHost()).setAppWidgetIdToAllocate(4);
        List<Integer> deleted = recordDeletedIds();

        // Binding is not allowed yet, so the drop fails: nothing is placed, and the allocated id
        // is deleted.
        new WidgetDropRunnable(workspace, pending, pending, 0).run();
        assertNull(Tiles.tile(launcher, 1, 2));
        assertEquals(List.of(4), deleted);

        shadowOf(AppWidgetManager.getInstance(launcher)).setAllowedToBindAppWidgets(true);
        new WidgetDropRunnable(workspace, pending, pending, 0).run();
        // The 2-wide widget anchored at column 1 also covers column 2.
        View widget = Tiles.tile(launcher, 2, 2);
        assertEquals(4, ((AppWidgetHostView) widget).getAppWidgetId());
        assertSame(widget, Tiles.tile(launcher, 1, 2));
        LauncherAppWidgetInfo stored = (LauncherAppWidgetInfo) LauncherModel.loadItems(launcher).get(0);
        // Stored as id 4 at cell 1,2 with span 2.
        assertEquals(List.of(4, 1, 2, 2), List.of(stored.appWidgetId, stored.cellX, stored.cellY, stored.spanX));
    }

    @Test
    public void sizeRangesFollowTheSpanOnScreen() {
        Launcher launcher = Tiles.start().get();
        List<int[]> sizes = new ArrayList<int[]>();
        // The subclass records the size ranges the launcher reports instead of passing them on.
        AppWidgetHostView view = new AppWidgetHostView(launcher) {
            @Override
            public void updateAppWidgetSize(Bundle options, int minWidth, int minHeight, int maxWidth, int maxHeight) {
                sizes.add(new int[]{minWidth, minHeight, maxWidth, maxHeight});
            }
        };

        // Requests the size ranges for a 3 by 2 span.
        AppMoveAndResizeFrame.updateWidgetSizeRanges(view, launcher, 3, 2);
        int[] span = launcher.getWorkspace().getCellSize(3, 2, false);
        float density = launcher.getResources().getDisplayMetrics().density;
        // Converts pixels to dp by dividing by density and truncating; for example, 300 px at
        // density 2 gives 150 dp.
        int width = (int) (span[0] / density);
        int height = (int) (span[1] / density);
        // Minimum and maximum are equal: one size is reported for both.
        assertEquals(List.of(width, height, width, height), List.of(sizes.get(0)[0], sizes.get(0)[1], sizes.get(0)[2], sizes.get(0)[3]));
    }

    @Test
    public void widgetShownInAnotherOrientationIsBoundAgainOnItsCellsOnStart() {
        offerProvider(null);
        // The ids are bound before they are stored so that the launcher finds them already bound.
        shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).bindAppWidgetId(5, CLOCK);
        shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).bindAppWidgetId(6, CLOCK);
        storeWidget(5, 2, 0);
        storeWidget(6, 0, 1);
        ActivityController<Launcher> controller = Tiles.start();
        View before = Tiles.tile(controller.get(), 2, 0);
        View second = Tiles.tile(controller.get(), 0, 1);

        // A stop and start in the same orientation keeps the same view.
        controller.stop().start();
        assertSame(before, Tiles.tile(controller.get(), 2, 0));

        // Switches the configuration to landscape before the next start.
        RuntimeEnvironment.setQualifiers("+land");
        controller.stop().start();
        View after = Tiles.tile(controller.get(), 2, 0);
        assertNotSame(before, after);
        assertEquals(5, ((AppWidgetHostView) after).getAppWidgetId());
        // The old view was removed from its parent rather than left behind.
        assertNull(before.getParent());
        // Each widget needing it is bound again, not only every other one.
        assertNotSame(second, Tiles.tile(controller.get(), 0, 1));
    }
}
