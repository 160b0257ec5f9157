/*
 * Runs an Apache request on a newly created NetworkClient and turns the reply into a
 * ServerResponse, whose constructor reads the whole body into memory before returning.
 */
package com.lanvora.baselib.network;

import com.lanvora.baselib.network.exception.NetworkException;
import com.lanvora.baselib.util.debug.DebugLog;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Using Apache HTTP client to perform network requests.
 */
public final class NetworkUtil {

	private NetworkUtil() { }

    public static ServerResponse execute(HttpUriRequest request) throws NetworkException {
		return execute(request, CompressionMode.AUTO);
    }

	public static ServerResponse execute(HttpUriRequest request,
			CompressionMode compressionMode) throws NetworkException {
		HttpEntity entity = null;
		try {
			HttpClient httpClient = new NetworkClient();
			// An IOException from sending, or from reading the body inside the ServerResponse
			// constructor, is wrapped in NetworkException; HTTP error statuses are not exceptions
			// here.
			HttpResponse response = httpClient.execute(request);

			StatusLine statusLine = response.getStatusLine();
			int responseCode = statusLine.getStatusCode();
			entity = response.getEntity();

			return new ServerResponse(entity, responseCode, compressionMode);
		} catch (IOException e) {
			throw new NetworkException(e);
		} finally {
			// Runs after ServerResponse has already copied the body, so consuming the entity loses
			// nothing; entity is still null if the request itself threw, and the helper skips that
			// case.
			safelyConsumeEntity(entity);
		}
	}

	private static void safelyConsumeEntity(HttpEntity entity) {
		if (entity != null) {
			try {
				entity.consumeContent();
			} catch (IOException e) {
				DebugLog.logException(e);
			}
		}
	}
}
