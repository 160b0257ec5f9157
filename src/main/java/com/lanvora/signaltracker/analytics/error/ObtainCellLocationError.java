/*
 * Wraps an error message and its cause into an analytics error reported under one fixed error
 * name.
 */
package com.lanvora.signaltracker.analytics.error;

import com.lanvora.baselib.analytics.AbstractError;

public class ObtainCellLocationError extends AbstractError {

    private static final String ERROR_NAME = "Obtain cell location error";

    public ObtainCellLocationError(String error, Throwable cause) {
        super(ERROR_NAME, error, cause);
    }
}
