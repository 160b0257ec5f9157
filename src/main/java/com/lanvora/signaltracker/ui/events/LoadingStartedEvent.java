package com.lanvora.signaltracker.ui.events;

import com.lanvora.baselib.event.AbstractEvent;
import com.lanvora.baselib.event.HandlingThread;
import com.lanvora.baselib.event.ThreadType;

/**
 * Event indicating started some lengthy operation.
 */
@HandlingThread(ThreadType.CALLING)
public class LoadingStartedEvent extends AbstractEvent {}
