package com.lanvora.baselib;

/**
 * Interface defining the disposable behavior.
 */
public interface IDisposable {

    /**
     * Notify the object to release resources it holds.
     */
    void dispose();
}
