/*
 * Shared string constants for header names, header values and request bodies used when building
 * SDK HTTP requests. The header names are used as map keys, so they must match exactly what both
 * sides send and look up.
 */
package com.belsavik.talrovo.sdk.jobs.network;

public class NetworkConstants {

	// Headers
	public static final String CONTENT_TYPE_HEADER = "Content-Type";
	/**
	 * Default value paired with CONTENT_TYPE_HEADER for JSON request bodies encoded as UTF-8.
	 */
	public static final String CONTENT_TYPE_HEADER_VALUE = "application/json; charset=utf-8";

	public static final String AUTHORIZATION_HEADER =
			"Authorization";
	public static final String USER_AGENT_HEADER =
			"User-Agent";

	/**
	 * Custom headers carrying app, device, user and location context. Each name is the literal key
	 * written into the request headers map.
	 */
	public static final String APP_ID_HEADER = "JR-AppId";
	public static final String APP_VERSION_HEADER = "JR-AppVersion";
	public static final String BUILD_STAGE_HEADER = "JR-BuildStage";
	public static final String DEVICE_ID_HEADER = "JR-DeviceID";
	public static final String DEVICE_MODEL_HEADER = "JR-DeviceModel";
	public static final String EMAIL_HEADER = "JR-Email";
	public static final String GEOLOCATION_ACCURACY_HEADER =
			"JR-Geolocation-Accuracy";
	public static final String GEOLOCATION_LAT_HEADER =
			"JR-Geolocation-Lat";
	public static final String GEOLOCATION_LON_HEADER =
			"JR-Geolocation-Lon";
	public static final String GEOLOCATION_TIMESTAMP_HEADER =
			"JR-Geolocation-Timestamp";
	public static final String PLATFORM_NAME_HEADER = "JR-PlatformName";
	public static final String REPORTING_CHANNEL_HEADER = "JR-ReportingChannel";
	public static final String SDK_VERSION_HEADER = "JR-SDKVersion";
	public static final String TIMESTAMP_HEADER = "JR-Timestamp";
	public static final String TIME_ZONE_HEADER = "JR-TimeZone";
	public static final String CLIENT_ID_HEADER = "JR-ClientID";
	public static final String ACCEPT_LANGUAGE_HEADER = "Accept-Language";
	public static final String TRAFFIC_SOURCE_HEADER =
			"X-JR-TrafficSource";

	/**
	 * A JSON body holding an empty object, as opposed to EMPTY_REQUEST_BODY below, which sends no
	 * bytes at all.
	 */
	public static final String EMPTY_JSON_BODY = "{}";

	public static final String EMPTY_REQUEST_BODY = "";
	/**
	 * Response header read by EncryptMeHttpJob; a value of "true", ignoring case, makes it decrypt
	 * the response body.
	 */
	public static final String ENCRYPTED_CONTENT_HEADER = "jr-encrypted-content";
}
