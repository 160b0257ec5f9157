package com.lanvora.signaltracker.ui.layer.markers;

import android.content.Context;

import com.lanvora.baselib.util.debug.DebugLog;
import com.lanvora.baselib.util.thread.ThreadUtils;
import com.lanvora.signaltracker.ui.layer.Layer;
import com.google.android.gms.maps.model.CameraPosition;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Layer that shows data only at supported zoom levels and runs loads on one background thread.
 */
abstract public class BaseTilesLayer extends Layer {
    /**
     * With a single thread, loads run one at a time in submit order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private boolean outOfZoom = false;

    protected BaseTilesLayer(Context context) {
        super(context);
    }

    @Override
    protected void onDisabled() {
        clear();
    }

    @Override
    protected void onCameraPositionUpdated(CameraPosition position) {
        super.onCameraPositionUpdated(position);

        // layer becomes active only if new zoom level is supported
        outOfZoom = !isZoomLevelSupported(position.zoom);

        if (outOfZoom) {
            clear();
        } else {
            refreshDataOnCameraMove(position);
        }
    }

    protected Future<?> submitBackgroundTask(Runnable task) {
        // The wrapper makes every started task report both loading start and end, even when it
        // throws. Exceptions are logged rather than left in the Future.
        return executor.submit(new WrappedTask(task));
    }

    protected void submitMainThreadTask(Runnable task) {
        // The task is always posted, never run inline, even when called on the main thread.
        ThreadUtils.getMainThreadHandler().post(task);
    }

    /**
     * Layer behaves in a different way depends on whether it is
     * active or not. Being inactive means that data is no longer
     * shown on a map, so all callbacks and other UI-related data
     * should be ignored. This condition can be used to write a
     * smarter code.
     *
     * @return true if all conditions are met (layer is enabled and
     * current zoom level is supported), false otherwise
     * @see #isZoomLevelSupported(float)
     */
    protected boolean isActive() {
        return !outOfZoom && isEnabled();
    }

    abstract protected void clear();

    protected abstract void refreshDataOnCameraMove(CameraPosition position);

    protected abstract boolean isZoomLevelSupported(float zoom);

    @Override
    public boolean isCurrentZoomLevelSupported() {
        CameraPosition position = getMap().getCameraPosition();
        float zoom = position.zoom;
        return isZoomLevelSupported(zoom);
    }

    private class WrappedTask implements Runnable {
        private final Runnable task;

        WrappedTask(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            onLoadingStarted();
            try {
                task.run();
            } catch (Exception e) {
                DebugLog.logExceptionWithStackTrace(e);
            } finally {
                onLoadingEnded();
            }
        }
    }
}
