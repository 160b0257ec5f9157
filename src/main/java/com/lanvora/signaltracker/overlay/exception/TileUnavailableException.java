package com.lanvora.signaltracker.overlay.exception;

/**
 * General base class for exceptions thrown when tile isn't available for any reason
 */
public class TileUnavailableException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * This is a checked exception, so tile requests must handle or declare it. Catching it also
     * catches TileIncompleteException.
     */
    public TileUnavailableException(String message, Throwable cause) {
        super(message, cause);
    }

    public TileUnavailableException(String message) {
        super(message);
    }

    public TileUnavailableException(Throwable cause) {
        super(cause);
    }
}
