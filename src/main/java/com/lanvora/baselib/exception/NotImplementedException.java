package com.lanvora.baselib.exception;

/**
 * Should be thrown instead of just "TODO".
 */
public class NotImplementedException extends RuntimeException {

    /**
     * Unchecked, so it can be thrown without a throws clause.
     */
    private static final long serialVersionUID = 1L;

    public NotImplementedException() {}

    public NotImplementedException(String detailMessage) {
        super(detailMessage);
    }
}
