/*
 * Base for a map overlay that tracks whether it is enabled, counts overlapping loads, and shows
 * warnings when the SIM state or the zoom level rules the overlay out. A manager gives it the map,
 * a loading listener and a message display, then calls enable and onResume. onResume subscribes to
 * camera events on the event bus, and onPause clears messages and unsubscribes. Each camera update
 * runs the SIM check and then the zoom check, and hides messages only when both pass. The loading
 * counter is guarded by the instance lock, so the listener gets one start and one end for each
 * burst of overlapping loads.
 */
package com.lanvora.signaltracker.ui.layer;

import android.content.Context;

import com.lanvora.baselib.event.EventBus;
import com.lanvora.baselib.util.thread.ThreadUtils;
import com.lanvora.signaltracker.R;
import com.lanvora.signaltracker.event.CameraPositionUpdatedEvent;
import com.lanvora.signaltracker.operator.Operators;
import com.lanvora.signaltracker.util.SettingsUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.VisibleRegion;
import com.squareup.otto.Subscribe;

public abstract class Layer {

    private final Context context;

    private boolean enabled = false;
    /**
     * Number of loads in progress, where 0 means idle; it is only read or changed under the
     * instance lock.
     */
    private int loading = 0;
    private LoadingStateListener loadingStateListener;
    private GoogleMap map;
    private LayerMessagesDisplay messagesDisplay;

    /**
     * Registered on the event bus in onResume and unregistered in onPause; it forwards each camera
     * event to the overridable onCameraPositionUpdated.
     */
    private final Object cameraListener = new Object() {
        @Subscribe
        public void onCameraPositionUpdatedEvent(CameraPositionUpdatedEvent event) {
            onCameraPositionUpdated(event.getCameraPosition());
        }
    };

    protected Layer(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setLoadingStateListener(LoadingStateListener listener) {
        synchronized (this) {
            loadingStateListener = listener;
        }
    }

    /**
     * Must be called before onResume or getVisibleRegion, because both of them dereference the
     * map.
     */
    public void init(GoogleMap map) {
        this.map = map;
    }

    protected GoogleMap getMap() {
        return map;
    }

    public abstract boolean isCurrentZoomLevelSupported();

    public abstract boolean isSimDependent();

    protected abstract void requestUpdate();

    protected abstract void onEnabled();

    /**
     * The flag is set before the hook runs, so onEnabled already sees isEnabled() return true.
     */
    public final void enable() {
        enabled = true;
        onEnabled();
    }

    protected abstract void onDisabled();

    public final void disable() {
        enabled = false;
        onDisabled();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void onResume() {
        EventBus.register(cameraListener);
        // The && short-circuit means a failed SIM check shows its own warning and skips the zoom
        // warning.
        if (checkSimState()) {
            checkCurrentZoom();
        }
        // Checks against the current camera right away, so messages are hidden when both checks
        // pass without waiting for the first camera event.
        onCameraPositionUpdated(map.getCameraPosition());
    }

    private boolean checkCurrentZoom() {
        if (!isCurrentZoomLevelSupported()) {
            showMessage(R.string.out_of_zoom_warning);
            return false;
        }
        return true;
    }

    private boolean checkSimState() {
        // Only SIM-dependent layers can fail here, and only when no operator is known; when
        // airplane mode is on, the airplane warning is shown instead of the no-SIM one.
        if (isSimDependent() && Operators.getCurrentOperator(context) == Operators.UNKNOWN_OPERATOR) {
            if (SettingsUtils.isAirplaneModeEnabled(context)) {
                showMessage(R.string.airplane_mode_warning);
            } else {
                showMessage(R.string.no_sim_warning);
            }
            return false;
        }
        return true;
    }

    public void onPause() {
        hideAllMessages();
        EventBus.unregister(cameraListener);
    }

    public void onLoadingStarted() {
        synchronized (this) {
            // The listener fires only when the count goes from 0 to 1; for example, two
            // overlapping loads give counts 1 and then 2, and only one start call.
            if (++loading == 1 && loadingStateListener != null) {
                loadingStateListener.onLoadingStarted();
            }
        }
    }

    public void onLoadingEnded() {
        synchronized (this) {
            // The listener fires only when the count reaches 0; for example, counts 2, then 1,
            // then 0 give one end call, on the last load.
            if (--loading == 0 && loadingStateListener != null) {
                loadingStateListener.onLoadingEnded();
            }
        }
    }

    public boolean isLoading() {
        synchronized (this) {
            return loading > 0;
        }
    }

    /**
     * Reads the projection through a task run on the main thread, and relies on
     * runOnMainThreadSync having run it before get() reads the stored region.
     */
    public VisibleRegion getVisibleRegion() {
        GetVisibleRegionTask task = new GetVisibleRegionTask();
        ThreadUtils.runOnMainThreadSync(task);
        return task.get();
    }

    /**
     * Carries the region computed on the main thread back to the thread that called
     * getVisibleRegion.
     */
    private class GetVisibleRegionTask implements Runnable {

        private VisibleRegion visibleRegion;

        @Override
        public void run() {
            visibleRegion = getMap().getProjection().getVisibleRegion();
        }

        VisibleRegion get() {
            return visibleRegion;
        }
    }

    public void setMessagesDisplay(LayerMessagesDisplay display) {
        messagesDisplay = display;
    }

    /**
     * Does nothing when no display is attached, as is the case after the manager detaches this
     * layer.
     */
    protected void showMessage(int messageId) {
        if (messagesDisplay != null) {
            messagesDisplay.showMessage(messageId);
        }
    }

    protected void hideAllMessages() {
        if (messagesDisplay != null) {
            messagesDisplay.hideAllMessages();
        }
    }

    /**
     * When a check fails, it has already shown its warning, so messages are hidden only when both
     * checks pass.
     */
    protected void onCameraPositionUpdated(CameraPosition newPosition) {
        if (checkSimState() && checkCurrentZoom()) {
            hideAllMessages();
        }
    }

    /**
     * Does nothing for layers that do not depend on the SIM; otherwise it refreshes the warnings
     * and asks the subclass for an update, even when a check fails.
     */
    public void recheckSim() {
        if (isSimDependent()) {
            if (checkSimState() && checkCurrentZoom()) {
                hideAllMessages();
            }
            requestUpdate();
        }
    }
}
