/*
 * Preconfigures an Apache DefaultHttpClient for NetworkUtil, which builds a new one for every
 * request.
 */
package com.lanvora.baselib.network;

import org.apache.http.HttpVersion;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * A wrapper for a {@link DefaultHttpClient}.
 */
class NetworkClient extends DefaultHttpClient {

	/**
	 * 10 000 ms, applied to both the connect timeout and the socket read timeout.
	 */
	private static final int TIMEOUT = 10 * 1000;
	
	private static final String DEFAULT_ENCODING = "UTF-8";

	NetworkClient() {
		HttpParams params = getParams();

		params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, TIMEOUT);
		params.setParameter(CoreConnectionPNames.SO_TIMEOUT, TIMEOUT);
		
		HttpProtocolParams.setContentCharset(params, DEFAULT_ENCODING);
		// With Expect: 100-continue off, POST bodies are sent along with the headers instead of
		// waiting for the server to answer first.
		HttpProtocolParams.setUseExpectContinue(params, false);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
	}
}
