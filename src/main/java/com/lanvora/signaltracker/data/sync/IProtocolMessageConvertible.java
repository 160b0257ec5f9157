package com.lanvora.signaltracker.data.sync;

import com.google.protobuf.GeneratedMessage;

/**
 * Common interface for all classes that can be converted to protocol buffers.
 * Protobuf version of the object can be then easily sent or applied to protocol data.
 *
 * @param <T> protocol buffer model extended from {@link GeneratedMessage}
 */
public interface IProtocolMessageConvertible<T extends GeneratedMessage> {

    /**
     * Converts the current object data to protobuf-generated message version.
     *
     * @return protocol buffer model conforming to the data, stored in this object
     */
    T asProtocolMessage();
}
