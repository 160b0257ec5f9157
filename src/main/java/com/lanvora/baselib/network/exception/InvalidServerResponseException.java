/*
 * Wraps a failure cause in a NetworkException by passing it to the superclass constructor.
 */
package com.lanvora.baselib.network.exception;

public class InvalidServerResponseException extends NetworkException {

    private static final long serialVersionUID = 1L;

    public InvalidServerResponseException(Throwable cause) {
        super(cause);
    }
}
