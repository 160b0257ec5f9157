/*
 * Keeps a cache of points of interest, each paired with a cluster item, and feeds it into a Google
 * Maps ClusterManager. Camera moves reach refreshDataOnCameraMove, which may postpone a rapid
 * move, then requests the extended visible area on the background executor and cancels the
 * previous request. Loaded results come back through onDataLoaded, which drops cached items
 * outside the keep area, adds new ones and rebuilds the cluster manager's items on the main
 * thread. init must run before onEnabled, clear or any camera callback, since all of them use
 * clusterManager.
 */
package com.lanvora.signaltracker.ui.layer.markers;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.lanvora.baselib.util.debug.DebugLog;
import com.lanvora.baselib.util.thread.ThreadUtils;
import com.lanvora.signaltracker.data.model.LocationSpan;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.maps.android.clustering.ClusterManager;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

abstract public class BaseMarkersLayer<T extends Poi> extends BaseTilesLayer {
    /**
     * isZoomLevelSupported accepts zoom 12 and above; at zoom 11.5 BaseTilesLayer clears the layer
     * instead of loading.
     */
    private static final int MIN_ZOOM_LEVEL = 12;
    /**
     * Delay in milliseconds before a postponed data request runs.
     */
    private static final int DATA_UPDATE_DELAY = 1000;
    /**
     * Camera moves less than this many milliseconds after the previous one are postponed rather
     * than loaded at once.
     */
    private static final int MIN_CAMERA_MOVE_DELAY = 1500;

    /**
     * Keyed by the POI itself, so T's equals and hashCode decide what counts as a duplicate. The
     * concurrent map lets cleanupData remove entries while it iterates the key set.
     */
    private final Map<T, PoiClusterItem<T>> mapItems = new ConcurrentHashMap<>();

    private ClusterManager<PoiClusterItem<T>> clusterManager;
    /**
     * Cancelled when a newer request starts, so only the latest area load is meant to finish.
     */
    private Future<?> lastDataRequest;

    /**
     * Starts at 0, so the first camera move is not postponed.
     */
    private long lastCameraMoveTime = 0;

    /**
     * A Handler built with no Looper argument uses the constructing thread's looper, and postponed
     * requests run on that thread.
     */
    private Handler handler = new Handler();

    protected BaseMarkersLayer(Context context) {
        super(context);
    }

    @Override
    public void init(GoogleMap map) {
        super.init(map);
        // The renderer comes from the subclass and is attached before any items are added.
        clusterManager = new ClusterManager<PoiClusterItem<T>>(getContext(), map);
        com.google.maps.android.clustering.view.ClusterRenderer<PoiClusterItem<T>> clusterRenderer = createClusterRenderer();
        clusterManager.setRenderer(clusterRenderer);
    }

    protected ClusterManager<PoiClusterItem<T>> getClusterManager() {
        return clusterManager;
    }

    @Override
    protected void onEnabled() {
        GoogleMap map = getMap();
        map.setOnMarkerClickListener(clusterManager);
    }

    protected final void onDataLoaded(Collection<? extends T> data) {
        // Results that arrive after the layer was disabled or zoomed out of range are dropped
        // rather than drawn.
        if (!isActive()) {
            // data loaded for the wrong zoom level
            return;
        }

        // Pruning runs before adding, so only items already cached are tested against the keep
        // area.
        cleanupData();
        addNewItems(data);

        ThreadUtils.runOnMainThreadSync(new ReplaceClustersTask());
    }

    private void addNewItems(Collection<? extends T> pois) {
        for (T poi: pois) {
            // A POI that is already cached keeps its existing cluster item.
            if (!mapItems.containsKey(poi)) {
                PoiClusterItem<T> item = new PoiClusterItem<>(poi);
                mapItems.put(poi, item);
            }
        }
    }

    protected final void refreshMarkers() {
        // The task is posted, not run now, and it rechecks isActive when it runs.
        submitMainThreadTask(new RefreshMarkersTask());
    }

    private void requestDataUpdate() {
        DebugLog.logMethod();

        Future<?> activeRequest = lastDataRequest;
        if (activeRequest != null) {
            // cancel(true) interrupts a load that is running. WrappedTask's finally block still
            // reports that loading ended.
            activeRequest.cancel(true);
        }

        VisibleRegion visibleRegion = getVisibleRegion();
        LocationSpan area = LocationHelper.getLocationToLoad(visibleRegion);
        lastDataRequest = submitBackgroundTask(new LoadAreaDataTask(area));
    }

    @Override
    protected void refreshDataOnCameraMove(CameraPosition position) {
        // Removes any postponed request, so a burst of moves leads to one request about 1000 ms
        // after the last move.
        handler.removeCallbacksAndMessages(null);

        // if cache is empty - we have to make a request immediately
        if (mapItems.isEmpty()) {
            requestDataUpdate();
        } else {
            // For example, with the previous update at 10,000 ms and now 10,800 ms, 800 is under
            // 1500, so the request is postponed.
            long timeFromLastCameraMove = SystemClock.elapsedRealtime() - lastCameraMoveTime;
            if (timeFromLastCameraMove < MIN_CAMERA_MOVE_DELAY) {
                // post data request task with delay, skip all previous requests
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestDataUpdate();
                    }
                }, DATA_UPDATE_DELAY);
                DebugLog.i("postpone data request");
            } else {
                requestDataUpdate();
            }
        }
    }

    @Override
    public void requestUpdate() {
        requestDataUpdate();
    }

    @Override
    protected void clear() {
        // Empties both the library's items and the cache, then reclusters so the markers already
        // drawn disappear.
        clusterManager.clearItems();
        mapItems.clear();
        clusterManager.cluster();
    }

    @Override
    protected void onCameraPositionUpdated(CameraPosition position) {
        super.onCameraPositionUpdated(position);
        // The timestamp is updated only after super has run refreshDataOnCameraMove, so that
        // method measures time since the previous move.
        clusterManager.onCameraChange(position);
        lastCameraMoveTime = SystemClock.elapsedRealtime();
    }

    private void cleanupData() {
        VisibleRegion visibleRegion = getVisibleRegion();
        LocationSpan allowedLocation = LocationHelper.getLocationToKeep(visibleRegion);

        int removedItems = 0;
        for (T poi: mapItems.keySet()) {
            // Removed POIs stay on the map until ReplaceClustersTask rebuilds the manager's items.
            if (!allowedLocation.contains(poi.getLocation())) {
                mapItems.remove(poi);
                removedItems++;
            }
        }
        DebugLog.i("found mapItems to remove " + removedItems);
    }

    @Override
    protected boolean isZoomLevelSupported(float zoom) {
        return (zoom >= MIN_ZOOM_LEVEL);
    }

    protected abstract com.google.maps.android.clustering.view.ClusterRenderer<PoiClusterItem<T>> createClusterRenderer();
    protected abstract void loadData(LocationSpan area);

    private class LoadAreaDataTask implements Runnable {
        private final LocationSpan area;

        LoadAreaDataTask(LocationSpan area) {
            this.area = area;
        }

        @Override
        public void run() {
            loadData(area);
        }
    }

    private class RefreshMarkersTask implements Runnable {
        @Override
        public void run() {
            // Posted to the main thread, it may run after the layer became inactive.
            if (!isActive()) {
                return;
            }
            clusterManager.cluster();
        }
    }

    private class ReplaceClustersTask implements Runnable {
        @Override
        public void run() {
            // Replaces every item with the current cache, then reclusters to redraw.
            clusterManager.clearItems();
            clusterManager.addItems(mapItems.values());
            clusterManager.cluster();
        }
    }
}
