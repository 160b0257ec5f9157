package com.lanvora.baselib.event;

/**
 * Parent for all events.
 */
public abstract class AbstractEvent {

	/**
	 * Posts this instance itself. Final, so every event goes through the bus.
	 */
	public final void submit() {
		EventBus.post(this);
	}
}
