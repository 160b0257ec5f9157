package com.lanvora.signaltracker.ui.events;

import com.lanvora.baselib.event.AbstractEvent;
import com.lanvora.baselib.event.HandlingThread;
import com.lanvora.baselib.event.ThreadType;

/**
 * Map was moved outside of user's location.
 */
@HandlingThread(ThreadType.CALLING)
public class MovedOutOfUserLocationEvent extends AbstractEvent {}
