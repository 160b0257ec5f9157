/*
 * Captures the HTTP status code and the full response body as bytes at construction, so the entity
 * can be released right after. The accessors then serve that byte array as a string, an array or a
 * fresh stream.
 */
package com.lanvora.baselib.network;

import com.lanvora.baselib.network.exception.NetworkException;
import com.lanvora.baselib.network.exception.ServerFailureException;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.util.ByteArrayBuffer;

/**
 * Representation of the server response.
 */
public class ServerResponse {
    /**
     * 16 KiB is both the per-read chunk size and the starting capacity of the growing buffer.
     */
    private static final int BUFFER_SIZE = 16 * 1024;

    /**
     * Read full entity into memory.
     */
    private static byte[] readFullStream(InputStream in, CompressionMode mode) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        ByteArrayBuffer bab = new ByteArrayBuffer(BUFFER_SIZE);
        InputStream is = getDecompressedStream(in, mode);
        int readCur;
        // Loops until read returns -1 at end of stream (or 0); each positive count appends exactly
        // that many bytes.
        do {
            readCur = is.read(buffer);
            if (readCur > 0) {
                bab.append(buffer, 0, readCur);
            }
        } while (readCur > 0);
        return bab.toByteArray();
    }

    private static InputStream getDecompressedStream(InputStream in, CompressionMode mode) throws IOException {
        InputStream stream;
        // Only GZIP_COMPRESSED inflates the body; NONE and AUTO both fall to the default branch
        // and pass the bytes through a buffer unchanged.
        switch (mode) {
        case GZIP_COMPRESSED:
            stream = new GZIPInputStream(in);
            break;
        default:
            stream = new BufferedInputStream(in);
            break;
        }
        return stream;
    }

    private final int responseCode;
    private final byte[] content;

    ServerResponse(HttpEntity entity, int responseCode) throws IOException {
        this(entity, responseCode, CompressionMode.AUTO);
    }

    ServerResponse(HttpEntity entity, int responseCode, CompressionMode mode) throws IOException {
        this.responseCode = responseCode;
        byte[] bytes;
        // No entity (e.g. 204) or a known length of zero skips reading. An unknown length, -1, is
        // read in full.
        if (entity == null || entity.getContentLength() == 0) {
            bytes = new byte[0];
        } else {
            bytes = readFullStream(entity.getContent(), mode);
        }
        this.content = bytes;
    }

    public void throwStatusExceptionIfNeeded() throws NetworkException {
        if (isSuccessful() == false) {
            throw new ServerFailureException(responseCode);
        }
    }

    public boolean isSuccessful() {
        // Any 2xx code counts as success: 200 and 204 pass, 199 and 300 fail.
        return 200 <= responseCode && responseCode < 300;
    }

    public String getAsString() {
        // Decodes with the platform's default charset, not any charset the response declared.
        return new String(content);
    }

    public byte[] getAsByteArray() {
        // Returns the internal array itself, so a caller's writes change what later getters
        // return.
        return content;
    }

    public InputStream getAsStream() {
        return new ByteArrayInputStream(content);
    }

    public int getResponseCode() {
        return responseCode;
    }
}
