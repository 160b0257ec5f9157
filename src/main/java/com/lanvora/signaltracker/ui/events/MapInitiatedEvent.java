package com.lanvora.signaltracker.ui.events;

import com.lanvora.baselib.event.AbstractEvent;
import com.lanvora.baselib.event.HandlingThread;
import com.lanvora.baselib.event.ThreadType;

/**
 * Event indicating initialization of map object.
 */
@HandlingThread(ThreadType.CALLING)
public class MapInitiatedEvent extends AbstractEvent {}
