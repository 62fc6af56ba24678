package com.belsavik.talrovo.sdk.jobs.network;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.info.get.GetLocalEnvironmentInfoUseCase;
import com.belsavik.talrovo.sdk.models.info.LocalEnvironmentInfo;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Builds the headers every request to the SDK's hosts carries: the JR-* headers describing the
 * app, device and SDK (from the local environment info, which holds the stored app id), the
 * configured reporting channel and traffic source, the JSON content type, user agent and
 * language. Each call returns a new mutable map, so callers add their own headers to it. Values
 * that are not known yet, such as the app id before the device is installed, are left out.
 */
public class CommonHeadersProvider {

    @Nonnull
    private final GetLocalEnvironmentInfoUseCase getLocalEnvironmentInfoUseCase;
    @Nullable
    private final String reportingChannel;
    @Nullable
    private final String trafficSource;

    public CommonHeadersProvider(
            @Nonnull final GetLocalEnvironmentInfoUseCase getLocalEnvironmentInfoUseCase,
            @Nullable final String reportingChannel,
            @Nullable final String trafficSource) {
        this.getLocalEnvironmentInfoUseCase = getLocalEnvironmentInfoUseCase;
        this.reportingChannel = reportingChannel;
        this.trafficSource = trafficSource;
    }

    /**
     * Fails when the local environment info cannot be read.
     */
    @Nonnull
    public JobResult<Map<String, String>> provide() {
        // The environment info is read on every call. The headers therefore follow the current app
        // id, time and locale.
        final JobResult<LocalEnvironmentInfo> infoResult = getLocalEnvironmentInfoUseCase.execute();
        if (infoResult.hasFailed()) {
            return new JobResult<>(null, infoResult.getFailure());
        }
        return new JobResult<>(provide(infoResult.getSuccess()), null);
    }

    /**
     * Every call returns a new map, so a caller's additions never reach another caller.
     */
    @Nonnull
    public Map<String, String> provide(@Nonnull final LocalEnvironmentInfo info) {
        final Map<String, String> headers = new HashMap<>();
        // The content type is always set, and a caller may overwrite it in the returned map.
        headers.put(NetworkConstants.CONTENT_TYPE_HEADER, NetworkConstants.CONTENT_TYPE_HEADER_VALUE);
        put(headers, NetworkConstants.USER_AGENT_HEADER, info.getUserAgent());
        put(headers, NetworkConstants.APP_ID_HEADER, info.getAppId());
        put(headers, NetworkConstants.APP_VERSION_HEADER, info.getAppVersion());
        put(headers, NetworkConstants.BUILD_STAGE_HEADER, info.getBuildStage());
        put(headers, NetworkConstants.CLIENT_ID_HEADER, info.getClientId());
        put(headers, NetworkConstants.DEVICE_ID_HEADER, info.getDeviceId());
        put(headers, NetworkConstants.DEVICE_MODEL_HEADER, info.getDeviceModel());
        put(headers, NetworkConstants.PLATFORM_NAME_HEADER, info.getPlatformName());
        put(headers, NetworkConstants.SDK_VERSION_HEADER, info.getSdkVersion());
        put(headers, NetworkConstants.TIME_ZONE_HEADER, info.getDeviceTimeZone());
        // getDeviceDate and getLocale are used directly, so they must not be null, unlike the
        // values passed through put. Instant.toString gives ISO-8601 in UTC ending in "Z", and the
        // zone is sent in its own header.
        headers.put(NetworkConstants.TIMESTAMP_HEADER, info.getDeviceDate().toInstant().toString());
        // Locale ids such as "en_GB" are sent as language tags, "en-GB".
        headers.put(NetworkConstants.ACCEPT_LANGUAGE_HEADER, info.getLocale().replace('_', '-'));
        // Both values are fixed when this provider is built. A null leaves its header out.
        put(headers, NetworkConstants.REPORTING_CHANNEL_HEADER, reportingChannel);
        put(headers, NetworkConstants.TRAFFIC_SOURCE_HEADER, trafficSource);
        return headers;
    }

    /**
     * A null value leaves the header out instead of sending it with no value.
     */
    private static void put(@Nonnull final Map<String, String> headers,
                            @Nonnull final String name,
                            @Nullable final String value) {
        if (value != null) {
            headers.put(name, value);
        }
    }
}
