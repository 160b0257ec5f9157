package com.lanvora.signaltracker.ui.events;

import com.lanvora.baselib.event.AbstractEvent;
import com.lanvora.baselib.event.HandlingThread;
import com.lanvora.baselib.event.ThreadType;

/**
 * Event indicating control's menu got collapsed.
 */
@HandlingThread(ThreadType.CALLING)
public class ControlCollapsedEvent extends AbstractEvent {}
