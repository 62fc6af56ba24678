/*
 * Carries fifteen mutable string fields, all null until their setters run. Only the default
 * constructor exists, so callers fill in the fields through the setters, in any order. Equality
 * and hashing cover every field.
 */
package com.belsavik.talrovo.sdk.internal.models.network;

import java.util.Objects;

public class RequestHeader {

    /**
     * No setter checks format. Whatever it receives, including null, is stored and later compared
     * as exact text.
     */
    private String appId;
    private String appVersion;
    private String brandId;
    private String buildStage;
    private String clientId;
    private String deviceId;
    private String deviceModel;
    private String locale;
    private String platformName;
    private String reportingChannel;
    private String sdkVersion;
    private String sessionToken;
    private String timeZone;
    /**
     * Stored as a string, not a time type. It takes part in equals, so two headers stamped at
     * different moments are never equal, even when every other field matches.
     */
    private String timestampUTC;
    private String userAgent;

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final RequestHeader that = (RequestHeader) o;
        // Every comparison uses Objects.equals, so a header with no fields set equals any other
        // untouched header. The fields are checked in a different order from their declaration,
        // with reportingChannel last, and all fifteen are still covered.
        return Objects.equals(appId, that.appId) &&
                Objects.equals(appVersion, that.appVersion) &&
                Objects.equals(brandId, that.brandId) &&
                Objects.equals(buildStage, that.buildStage) &&
                Objects.equals(clientId, that.clientId) &&
                Objects.equals(deviceId, that.deviceId) &&
                Objects.equals(deviceModel, that.deviceModel) &&
                Objects.equals(locale, that.locale) &&
                Objects.equals(platformName, that.platformName) &&
                Objects.equals(sdkVersion, that.sdkVersion) &&
                Objects.equals(sessionToken, that.sessionToken) &&
                Objects.equals(timestampUTC, that.timestampUTC) &&
                Objects.equals(timeZone, that.timeZone) &&
                Objects.equals(userAgent, that.userAgent) &&
                Objects.equals(reportingChannel, that.reportingChannel);
    }

    @Override
    public int hashCode() {
        // Lists the same fifteen fields in the same order as equals. Objects.hash depends on
        // argument order, so reordering here changes hash values, though equal headers still hash
        // alike.
        return Objects.hash(appId, appVersion, brandId, buildStage,
                clientId, deviceId, deviceModel, locale, platformName,
                sdkVersion, sessionToken, timestampUTC, timeZone, userAgent, reportingChannel);
    }

    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBuildStage() {
        return buildStage;
    }

    public String getClientId() {
        return clientId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getLocale() {
        return locale;
    }

    public String getPlatformName() {
        return platformName;
    }

    public String getReportingChannel() {
        return reportingChannel;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getTimestampUTC() {
        return timestampUTC;
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * Every setter changes a field that equals and hashCode read, so a header must not be modified
     * while it is a HashMap key or a HashSet member.
     */
    public void setAppId(final String appId) {
        this.appId = appId;
    }

    public void setAppVersion(final String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBrandId(final String brandId) {
        this.brandId = brandId;
    }

    public void setBuildStage(final String buildStage) {
        this.buildStage = buildStage;
    }

    public void setClientId(final String clientId) {
        this.clientId = clientId;
    }

    public void setDeviceId(final String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(final String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setLocale(final String locale) {
        this.locale = locale;
    }

    public void setPlatformName(final String platformName) {
        this.platformName = platformName;
    }

    public void setReportingChannel(final String reportingChannel) {
        this.reportingChannel = reportingChannel;
    }

    public void setSdkVersion(final String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSessionToken(final String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setTimeZone(final String timeZone) {
        this.timeZone = timeZone;
    }

    public void setTimestampUTC(final String timestampUTC) {
        this.timestampUTC = timestampUTC;
    }

    public void setUserAgent(final String userAgent) {
        this.userAgent = userAgent;
    }

}
