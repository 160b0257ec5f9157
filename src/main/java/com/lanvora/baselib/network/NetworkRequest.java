/*
 * Wraps one prepared Apache request plus the compression mode used to decode its response, and
 * instances come only from the nested Builder. A caller starts with getRequest or postRequest,
 * optionally sets data, headers and compression mode, then calls build, which creates the HttpGet
 * or HttpPost, attaches the headers and hands both to the private constructor. execute passes them
 * to NetworkUtil, which runs the request and reads the body into a ServerResponse.
 */
package com.lanvora.baselib.network;

import com.lanvora.baselib.network.exception.NetworkException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Class that represents a request to the network.
 */
public final class NetworkRequest {
    public static final class Builder {
        private static enum RequestType {
            GET, POST
        }

        public static Builder getRequest(String url) {
            return new Builder(RequestType.GET, url);
        }

        public static Builder postRequest(String url) {
            return new Builder(RequestType.POST, url);
        }

        /**
         * Defaults are no headers and AUTO mode, which ServerResponse reads without decompressing.
         */
        private List<Header> headers = Collections.emptyList();
        private CompressionMode compressionMode = CompressionMode.AUTO;

        private HttpEntity entity;

        private final RequestType requestType;

        private final String url;

        private Builder(RequestType requestType, String url) {
            this.requestType = requestType;
            this.url = url;
        }

        public NetworkRequest build() {
            HttpUriRequest httpRequest;
            switch (requestType) {
            case POST:
                HttpPost postRequest = new HttpPost(url);
                // Data set on a GET builder is ignored, since only this branch attaches the
                // entity; a POST with no data is sent without a body.
                if (entity != null) {
                    postRequest.setEntity(entity);
                }
                httpRequest = postRequest;
                break;
            case GET:
            default:
                httpRequest = new HttpGet(url);
                break;
            }
            // The headers are copied into a fresh array here, so changing the list after build
            // does not alter the built request.
            httpRequest.setHeaders(headers.toArray(new Header[headers.size()]));
            return new NetworkRequest(httpRequest, compressionMode);
        }

        public Builder setCompressionMode(CompressionMode compressionMode) {
            this.compressionMode = compressionMode;
            return this;
        }

        /**
         * Each setData overload replaces any entity set earlier, so only the last call counts.
         */
        public Builder setData(byte[] data) {
            entity = HttpEntities.bytesEntity(data);
            return this;
        }

        public Builder setData(List<NameValuePair> params) throws UnsupportedEncodingException {
            entity = HttpEntities.multiValuesEntity(params);
            return this;
        }

        public Builder setData(String data) throws UnsupportedEncodingException {
            entity = HttpEntities.stringEntity(data);
            return this;
        }

        public Builder addHeaders(List<Header> headers) {
            // the current list may be immutable, so add to a copy
            List<Header> merged = new ArrayList<Header>(this.headers);
            merged.addAll(headers);
            this.headers = merged;
            return this;
        }

        /**
         * Stores the caller's list itself, not a copy, so edits to that list made before build are
         * still picked up.
         */
        public Builder setHeaders(List<Header> headers) {
            this.headers = headers;
            return this;
        }
    }

    private final HttpUriRequest httpRequest;

    private final CompressionMode compressionMode;

    private NetworkRequest(HttpUriRequest request) {
        this(request, CompressionMode.AUTO);
    }

    private NetworkRequest(HttpUriRequest request, CompressionMode mode) {
        httpRequest = request;
        compressionMode = mode;
    }

    /**
     * A transport or read failure surfaces as NetworkException, while a non-2xx status still
     * returns a normal ServerResponse.
     */
    public ServerResponse execute() throws NetworkException {
        return NetworkUtil.execute(httpRequest, compressionMode);
    }
}
