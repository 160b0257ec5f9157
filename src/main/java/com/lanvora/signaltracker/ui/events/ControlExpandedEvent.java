package com.lanvora.signaltracker.ui.events;

import com.lanvora.baselib.event.AbstractEvent;
import com.lanvora.baselib.event.HandlingThread;
import com.lanvora.baselib.event.ThreadType;

/**
 * Event indicating control's menu got expanded.
 */
@HandlingThread(ThreadType.CALLING)
public class ControlExpandedEvent extends AbstractEvent {}
