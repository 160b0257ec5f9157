/*
 * Checked exception from the Google provider's request-building path; getCellLocation catches it
 * and returns null.
 */
package com.lanvora.signaltracker.data.collection;

public class UnsupportedNetworkTypeException extends Exception {
    private static final long serialVersionUID = 1L;

    public UnsupportedNetworkTypeException(String message) {
        super(message);
    }
}
