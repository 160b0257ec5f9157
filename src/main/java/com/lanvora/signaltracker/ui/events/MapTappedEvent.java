package com.lanvora.signaltracker.ui.events;

import com.lanvora.baselib.event.AbstractEvent;
import com.lanvora.baselib.event.HandlingThread;
import com.lanvora.baselib.event.ThreadType;

/**
 * The user has tapped on the Google Map.
 */
@HandlingThread(ThreadType.CALLING)
public class MapTappedEvent extends AbstractEvent {}
