/*
 * Checked exception whose message names the action it was given.
 */
package com.lanvora.baselib.service;

public class UnknownActionException extends Exception {

	private static final long serialVersionUID = 1L;

	public UnknownActionException(String action) {
		// For action "sync" the message is "Unknown action: sync".
		super("Unknown action: " + action);
	}
}
