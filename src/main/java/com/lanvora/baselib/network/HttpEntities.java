package com.lanvora.baselib.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;

/**
 * Helper class that contains methods for creating {@link org.apache.http.HttpEntity}s of different types.
 */
public final class HttpEntities {

    /**
     * Set as the Content-Encoding of compressed entities.
     */
    public static final String CONTENT_ENCODING_GZIP = "gzip";

    private static final String ENTITY_ENCODING = "utf-8";

    private HttpEntities() {}

    /**
     * Creates a {@link org.apache.http.HttpEntity} from a byte array.
     */
    public static HttpEntity bytesEntity(byte[] data) {
        return new ByteArrayEntity(data);
    }

    /**
     * Creates a {@link org.apache.http.HttpEntity} from a string.
     */
    public static HttpEntity stringEntity(String data) throws UnsupportedEncodingException {
        return new StringEntity(data, ENTITY_ENCODING);
    }

    /**
     * Creates a {@link org.apache.http.HttpEntity} from form values, used for encoding key-value pairs in a post
     * request.
     */
    public static HttpEntity multiValuesEntity(List<NameValuePair> params) throws UnsupportedEncodingException {
        // Passes no charset, so the encoding is whatever the form entity defaults to.
        return new UrlEncodedFormEntity(params);
    }

    /**
     * Creates a {@link org.apache.http.HttpEntity} from a string, optionally gzip-compressed.
     */
    public static HttpEntity stringEntity(String data, boolean compress) throws IOException {
        HttpEntity entity;
        if (compress) {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            OutputStream compressingStream = null;
            try {
                // The whole body is compressed into memory before the entity is built.
                compressingStream = new GZIPOutputStream(os);
                compressingStream.write(data.getBytes());
            }
            finally {
                if (compressingStream != null) {
                    // Closing finishes the gzip output, so os holds a complete gzip stream only
                    // after this.
                    compressingStream.close();
                }
            }
            // Must come after the close above. Reading os earlier would give a truncated stream.
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(os.toByteArray());
            // Marks the body as gzip so the receiver knows to decompress it.
            byteArrayEntity.setContentEncoding(CONTENT_ENCODING_GZIP);
            entity = byteArrayEntity;
        } else {
            // Uncompressed strings are sent as UTF-8, the same as the one-argument overload.
            entity = new StringEntity(data, ENTITY_ENCODING);
        }
        return entity;
    }
}
