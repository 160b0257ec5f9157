package com.lanvora.baselib.network;

/**
 * Modes of compressing and decompressing network messages.
 */
public enum CompressionMode {
    /**
     * Only GZIP_COMPRESSED changes how a response is read. NONE and AUTO pass the bytes through
     * unchanged.
     */
    NONE, AUTO, GZIP_COMPRESSED
}
