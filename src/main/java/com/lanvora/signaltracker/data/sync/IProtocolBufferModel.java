package com.lanvora.signaltracker.data.sync;

import com.google.protobuf.GeneratedMessage;

/**
 * Common interface for all models that come from protocol buffers and can be
 * written to them back.
 *
 * @param <T> protocol buffer model extended from {@link GeneratedMessage}
 */
public interface IProtocolBufferModel<T extends GeneratedMessage> {

    /**
     * Fills this instance data with actual corresponding data fetched from
     * given incoming protocol buffers object.
     * @param source incoming model to be used as a data source
     */
    void copyFrom(T source);
}
