/*
 * Map layer showing mobile cells for the current operator and marking those the device is
 * connected to. Tile data comes in through loadData; while resumed, a task on the main looper asks
 * DataCollectionService every 20 seconds to locate the current cells, and results return as
 * CellScanResultsEvent on the event bus. The ConnectedCells instance is shared with the
 * CellRenderer, so updating it in onCellsLocated changes which icons appear on the next marker
 * refresh. onPause unregisters from the bus, stops the task and empties the set.
 */
package com.lanvora.signaltracker.ui.layer.mobilecells;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanvora.baselib.event.EventBus;
import com.lanvora.baselib.service.ServiceLauncher;
import com.lanvora.baselib.util.debug.DebugLog;
import com.lanvora.signaltracker.data.model.LocationSpan;
import com.lanvora.signaltracker.data.model.MobileCell;
import com.lanvora.signaltracker.event.CellScanResultsEvent;
import com.lanvora.signaltracker.operator.Operators;
import com.lanvora.signaltracker.overlay.CellTileDataProvider;
import com.lanvora.signaltracker.overlay.exception.TileUnavailableException;
import com.lanvora.signaltracker.service.DataCollectionService;
import com.lanvora.signaltracker.service.ServiceAction;
import com.lanvora.signaltracker.ui.layer.markers.BaseMarkersLayer;
import com.lanvora.signaltracker.ui.layer.markers.PoiClusterItem;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.squareup.otto.Subscribe;

import java.util.HashSet;
import java.util.List;

import javax.inject.Inject;

public class MobileCellsLayer extends BaseMarkersLayer<MobileCell> {

    /**
     * Delay in milliseconds between cell location requests: 20000 ms is 20 seconds.
     */
    private static final long CELL_LOCATION_INTERVAL = 20000;
    private final CellTileDataProvider cellTileDataProvider;
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    private final Runnable locateCellsTask;
    private final ConnectedCells connectedCells;
    private final Context context;

    /**
     * Reschedules itself after each launch, so one post starts a loop that only removeCallbacks in
     * onPause stops.
     */
    private class LocateCellsTask implements Runnable {

        private final ServiceLauncher<ServiceAction> serviceLauncher;

        LocateCellsTask(Context context) {
            serviceLauncher = new ServiceLauncher<>(context, DataCollectionService.class);
        }

        @Override
        public void run() {
            serviceLauncher.launchService(ServiceAction.LOCATE_CURRENT_CELLS);
            mainThreadHandler.postDelayed(this, CELL_LOCATION_INTERVAL);
        }
    }

    @Inject
    MobileCellsLayer(Context context, CellTileDataProvider cellTileDataProvider) {
        super(context);
        this.cellTileDataProvider = cellTileDataProvider;
        this.context = context;
        locateCellsTask = new LocateCellsTask(context);
        connectedCells = new ConnectedCells();
    }

    @Override
    protected void loadData(LocationSpan locationSpan) {
        try {
            // The operator is read on every load, so tiles follow an operator change; if the tile
            // is unavailable the exception is only logged and no data is passed on.
            onDataLoaded(cellTileDataProvider.loadTileData(locationSpan, Operators.getCurrentOperator(context)));
        } catch (TileUnavailableException e) {
            DebugLog.logException(e);
        }
    }

    @Subscribe
    public void onCellsLocated(CellScanResultsEvent event) {
        List<MobileCell> cells = event.getCells();
        // Compared as a set, so a scan that differs only in order or duplicates causes no redraw.
        if (!connectedCells.equalsToCellsList(new HashSet<>(cells))) {
            connectedCells.setConnectedCells(cells);
            // The scanned cells go through the same onDataLoaded path as tile data.
            onDataLoaded(cells);

            // Forces icons to be recomputed against the updated connected set.
            refreshMarkers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.register(this);
        // Each resume starts one location loop, matched by the removal in onPause.
        mainThreadHandler.post(locateCellsTask);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.unregister(this);
        mainThreadHandler.removeCallbacks(locateCellsTask);
        // Emptying the set means the first non-empty scan after resuming differs from it and
        // triggers a refresh.
        connectedCells.clear();
    }

    @Override
    protected ClusterRenderer<PoiClusterItem<MobileCell>> createClusterRenderer() {
        CellRenderer cellRenderer = new CellRenderer(getContext(), getMap(), getClusterManager());
        // The renderer needs the shared set before it draws anything.
        cellRenderer.setConnectedCells(connectedCells);
        return cellRenderer;
    }

    @Override
    public boolean isSimDependent() {
        return true;
    }
}
