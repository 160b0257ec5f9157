/*
 * Event carrying a list of mobile cells from a scan. It has the same shape as
 * CellLocationUpdatedEvent but is a separate class, and is tagged ThreadType.CALLING.
 */
package com.lanvora.signaltracker.event;

import com.lanvora.baselib.event.AbstractEvent;
import com.lanvora.baselib.event.HandlingThread;
import com.lanvora.baselib.event.ThreadType;
import com.lanvora.signaltracker.data.model.MobileCell;

import java.util.List;

@HandlingThread(ThreadType.CALLING)
public class CellScanResultsEvent extends AbstractEvent {
    private final List<MobileCell> cells;

    public CellScanResultsEvent(List<MobileCell> cells) {
        // The list is kept by reference, not copied.
        this.cells = cells;
    }

    public List<MobileCell> getCells() {
        return cells;
    }
}
