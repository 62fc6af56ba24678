/*
 * Immutable value object that carries eleven strings describing the app, device, SDK, brand, time
 * zone and traffic origin. An instance is filled once through the constructor, read back through
 * getters, and compared by value, so two instances built from equal strings are interchangeable,
 * for example as map keys.
 */
package com.belsavik.talrovo.sdk.internal.models.common;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class EnvironmentDetails {

    @Nullable private final String appId;
    @Nonnull private final String appVersion;
    @Nonnull private final String brandId;
    @Nonnull private final String clientId;
    @Nonnull private final String deviceModel;
    @Nonnull private final String deviceId;
    @Nonnull private final String platformName;
    @Nullable private final String reportingChannel;
    @Nonnull private final String sdkVersion;
    @Nonnull private final String timeZone;
    @Nullable private final String trafficSource;

    /**
     * Stores each argument exactly as passed, with no checks; the annotations do not stop a null
     * from reaching a field. All parameters are Strings bound by position, and deviceModel comes
     * before deviceId here, so swapped arguments compile silently.
     */
    public EnvironmentDetails(
            @Nullable final String appId,
            @Nonnull final String appVersion,
            @Nonnull final String brandId,
            @Nonnull final String clientId,
            @Nonnull final String deviceModel,
            @Nullable final String deviceId,
            @Nonnull final String platformName,
            @Nullable final String reportingChannel,
            @Nonnull final String sdkVersion,
            @Nonnull final String timeZone,
            @Nullable final String trafficSource
    ) {
        this.appId = appId;
        this.appVersion = appVersion;
        this.brandId = brandId;
        this.clientId = clientId;
        this.deviceModel = deviceModel;
        this.deviceId = deviceId;
        this.platformName = platformName;
        this.reportingChannel = reportingChannel;
        this.sdkVersion = sdkVersion;
        this.timeZone = timeZone;
        this.trafficSource = trafficSource;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Comparing exact classes means a subclass instance never equals a base instance, which
        // keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        final EnvironmentDetails that = (EnvironmentDetails) o;

        // Objects.equals treats two nulls as equal, so the nullable fields compare correctly when
        // both sides are unset.
        return Objects.equals(appId, that.appId) &&
                Objects.equals(appVersion, that.appVersion) &&
                Objects.equals(brandId, that.brandId) &&
                Objects.equals(clientId, that.clientId) &&
                Objects.equals(deviceModel, that.deviceModel) &&
                Objects.equals(deviceId, that.deviceId) &&
                Objects.equals(platformName, that.platformName) &&
                Objects.equals(reportingChannel, that.reportingChannel) &&
                Objects.equals(sdkVersion, that.sdkVersion) &&
                Objects.equals(timeZone, that.timeZone) &&
                Objects.equals(trafficSource, that.trafficSource);
    }

    @Override
    public int hashCode() {
        // Hashes the same eleven fields that equals compares, so equal objects get equal hashes; a
        // field added to one method must be added to the other. Objects.hash accepts null entries,
        // so nullable fields need no special handling.
        return Objects.hash(
                appId,
                appVersion,
                brandId,
                clientId,
                deviceModel,
                deviceId,
                platformName,
                reportingChannel,
                sdkVersion,
                timeZone,
                trafficSource
        );
    }

    /**
     * Each getter returns the stored reference unchanged; a nullable getter returns null when the
     * constructor received null for that value.
     */
    @Nullable
    public String getAppId() {
        return appId;
    }

    @Nonnull
    public String getAppVersion() {
        return appVersion;
    }

    @Nonnull
    public String getBrandId() {
        return brandId;
    }

    @Nonnull
    public String getClientId() {
        return clientId;
    }

    @Nonnull
    public String getDeviceId() {
        return deviceId;
    }

    @Nonnull
    public String getDeviceModel() {
        return deviceModel;
    }

    @Nonnull
    public String getPlatformName() {
        return platformName;
    }

    @Nullable
    public String getReportingChannel() {
        return reportingChannel;
    }

    @Nonnull
    public String getSdkVersion() {
        return sdkVersion;
    }

    @Nonnull
    public String getTimeZone() {
        return timeZone;
    }

    @Nullable
    public String getTrafficSource() {
        return trafficSource;
    }

}
