/*
 * Checked exception thrown by getCurrentLocation when no usable fix exists; it carries either a
 * message or a cause.
 */
package com.lanvora.signaltracker.location;

public class LocationUnavailableException extends Exception {

    private static final long serialVersionUID = 1L;

    public LocationUnavailableException(String message) {
        super(message);
    }

    public LocationUnavailableException(Throwable throwable) {
        super(throwable);
    }
}
