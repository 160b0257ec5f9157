package com.lanvora.baselib.network.exception;

/**
 * Checked failure of a network exchange. It is not an IOException, so callers can catch both
 * apart.
 */
public class NetworkException extends Exception {

    private static final long serialVersionUID = 1L;

    public NetworkException(String message) {
        super(message);
    }

    public NetworkException(Throwable cause) {
        super(cause);
    }

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
