/*
 * Payload-free event that signals a network error; it is the only event here tagged
 * ThreadType.MAIN.
 */
package com.lanvora.signaltracker.event;

import com.lanvora.baselib.event.AbstractEvent;
import com.lanvora.baselib.event.HandlingThread;
import com.lanvora.baselib.event.ThreadType;

@HandlingThread(ThreadType.MAIN)
public class NetworkErrorOccurredEvent extends AbstractEvent {
}
