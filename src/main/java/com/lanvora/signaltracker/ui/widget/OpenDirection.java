/*
 * Lists the two sides toward which a corner menu can open.
 */
package com.lanvora.signaltracker.ui.widget;

public enum OpenDirection {
	TO_LEFT, TO_RIGH
}
