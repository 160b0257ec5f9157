/*
 * Event carrying a list of mobile cells, tagged ThreadType.CALLING.
 */
package com.lanvora.signaltracker.event;

import com.lanvora.baselib.event.AbstractEvent;
import com.lanvora.baselib.event.HandlingThread;
import com.lanvora.baselib.event.ThreadType;
import com.lanvora.signaltracker.data.model.MobileCell;

import java.util.List;

@HandlingThread(ThreadType.CALLING)
public class CellLocationUpdatedEvent extends AbstractEvent {
    private final List<MobileCell> cells;

    public CellLocationUpdatedEvent(List<MobileCell> cells) {
        // The list reference is stored as is, so changes the sender makes after posting are
        // visible to handlers.
        this.cells = cells;
    }

    public List<MobileCell> getCells() {
        return cells;
    }
}
