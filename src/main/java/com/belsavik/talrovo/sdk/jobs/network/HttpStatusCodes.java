/*
 * Named integer values for the HTTP status codes the SDK compares responses against, from 2xx
 * success through 5xx server errors.
 */
package com.belsavik.talrovo.sdk.jobs.network;

/**
 * Valid status codes from a network request.
 */
public class HttpStatusCodes {
	public static final int OK = 200;
	public static final int CREATED = 201;
	public static final int NO_CONTENT = 204;
	public static final int NOT_MODIFIED = 304;
	public static final int BAD_REQUEST = 400;
	public static final int UNAUTHORIZED = 401;
	public static final int NOT_FOUND = 404;
	public static final int CONFLICT = 409;
	public static final int INTERNAL_SERVER_ERROR = 500;
	public static final int BAD_GATEWAY = 502;
}
