package com.lanvora.signaltracker.ui.events;

import com.lanvora.baselib.event.AbstractEvent;
import com.lanvora.baselib.event.HandlingThread;
import com.lanvora.baselib.event.ThreadType;

/**
 * Event indicating some lengthy operation has finished.
 */
@HandlingThread(ThreadType.CALLING)
public class LoadingEndedEvent extends AbstractEvent {
}
