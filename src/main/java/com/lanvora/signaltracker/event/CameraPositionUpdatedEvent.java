/*
 * Carries a map camera position on the event bus. Like the cell events it is tagged
 * ThreadType.CALLING, while the network error event is tagged MAIN.
 */
package com.lanvora.signaltracker.event;

import com.lanvora.baselib.event.AbstractEvent;
import com.lanvora.baselib.event.HandlingThread;
import com.lanvora.baselib.event.ThreadType;
import com.google.android.gms.maps.model.CameraPosition;

/**
 * Event bus event with new camera position.
 */
@HandlingThread(ThreadType.CALLING)
public class CameraPositionUpdatedEvent extends AbstractEvent {
    private final CameraPosition cameraPosition;

    public CameraPositionUpdatedEvent(CameraPosition cameraPosition) {
        // The position is stored as given, and the constructor does not reject null.
        this.cameraPosition = cameraPosition;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}
