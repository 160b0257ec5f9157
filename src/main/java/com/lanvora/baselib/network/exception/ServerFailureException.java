/*
 * NetworkException whose message carries the HTTP status code, for example "HTTP status code:
 * 500".
 */
package com.lanvora.baselib.network.exception;

public class ServerFailureException extends NetworkException {

	private static final long serialVersionUID = 1L;
	
	public ServerFailureException(int statusCode) {
		super("HTTP status code: " + statusCode);
	}
}
