/*
 * Captures a snapshot of app, device and SDK details (build number, versions, brand and client
 * IDs, model, locale, platform, date, time zone and user agent) as an immutable value. The
 * constructor is private, so instances come only from the nested Builder. Callers set fields
 * through chained setters in any order and then call build, which hands every field to the
 * constructor unchanged. Twelve of the fourteen fields are declared non-null, while appId and
 * deviceId may be absent. equals and hashCode cover all fourteen fields, and the date is returned
 * through CopyUtils.nullableCopyOf.
 */
package com.belsavik.talrovo.sdk.models.info;

import com.belsavik.talrovo.sdk.helpers.CopyUtils;

import java.util.Date;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class LocalEnvironmentInfo {
    @Nonnull
    private final String appBuildNumber;

    /**
     * One of only two fields allowed to be null, along with deviceId; equals treats two nulls as
     * matching.
     */
    @Nullable
    private final String appId;

    @Nonnull
    private final String appVersion;

    @Nonnull
    private final String brandId;

    @Nonnull
    private final String buildStage;

    @Nonnull
    private final String clientId;

    @Nullable
    private final String deviceId;

    @Nonnull
    private final String deviceModel;

    @Nonnull
    private final String locale;

    @Nonnull
    private final String platformName;

    @Nonnull
    private final String sdkVersion;

    /**
     * Holds the Date reference the Builder supplied; only the getter routes it through
     * CopyUtils.nullableCopyOf.
     */
    @Nonnull
    private final Date deviceDate;

    @Nonnull
    private final String deviceTimeZone;

    @Nonnull
    private final String userAgent;

    private LocalEnvironmentInfo(@Nonnull final String appBuildNumber,
                                 @Nullable final String appId,
                                 @Nonnull final String appVersion,
                                 @Nonnull final String brandId,
                                 @Nonnull final String buildStage,
                                 @Nonnull final String clientId,
                                 @Nullable final String deviceId,
                                 @Nonnull final String deviceModel,
                                 @Nonnull final String locale,
                                 @Nonnull final String platformName,
                                 @Nonnull final String sdkVersion,
                                 @Nonnull final Date deviceDate,
                                 @Nonnull final String deviceTimeZone,
                                 @Nonnull final String userAgent) {
        this.appBuildNumber = appBuildNumber;
        this.appId = appId;
        this.appVersion = appVersion;
        this.brandId = brandId;
        this.buildStage = buildStage;
        this.clientId = clientId;
        this.deviceId = deviceId;
        this.deviceModel = deviceModel;
        this.locale = locale;
        this.platformName = platformName;
        this.sdkVersion = sdkVersion;
        this.deviceDate = deviceDate;
        this.deviceTimeZone = deviceTimeZone;
        this.userAgent = userAgent;
    }

    /**
     * Returns the result of CopyUtils.nullableCopyOf applied to the stored date instead of the
     * field itself; every other getter returns its field directly.
     */
    @Nonnull
    public Date getDeviceDate() {
        return CopyUtils.nullableCopyOf(deviceDate);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final LocalEnvironmentInfo that = (LocalEnvironmentInfo) o;
        // Date.equals compares millisecond time values, so two snapshots taken one millisecond
        // apart differ even when all their strings match.
        return Objects.equals(appBuildNumber, that.appBuildNumber) &&
                Objects.equals(appId, that.appId) &&
                Objects.equals(appVersion, that.appVersion) &&
                Objects.equals(brandId, that.brandId) &&
                Objects.equals(buildStage, that.buildStage) &&
                Objects.equals(clientId, that.clientId) &&
                Objects.equals(deviceId, that.deviceId) &&
                Objects.equals(deviceModel, that.deviceModel) &&
                Objects.equals(locale, that.locale) &&
                Objects.equals(platformName, that.platformName) &&
                Objects.equals(sdkVersion, that.sdkVersion) &&
                Objects.equals(deviceDate, that.deviceDate) &&
                Objects.equals(deviceTimeZone, that.deviceTimeZone) &&
                Objects.equals(userAgent, that.userAgent);
    }

    @Override
    public int hashCode() {
        // Hashes the same fourteen fields, in the same order, that equals compares, which keeps
        // equal snapshots consistent in hash-based collections.
        return Objects.hash(
                appBuildNumber,
                appId,
                appVersion,
                brandId,
                buildStage,
                clientId,
                deviceId,
                deviceModel,
                locale,
                platformName,
                sdkVersion,
                deviceDate,
                deviceTimeZone,
                userAgent
        );
    }

    @Nonnull
    public String getAppBuildNumber() {
        return appBuildNumber;
    }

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
    public String getBuildStage() {
        return buildStage;
    }

    @Nonnull
    public String getClientId() {
        return clientId;
    }

    @Nullable
    public String getDeviceId() {
        return deviceId;
    }

    @Nonnull
    public String getDeviceModel() {
        return deviceModel;
    }

    @Nonnull
    public String getDeviceTimeZone() {
        return deviceTimeZone;
    }

    @Nonnull
    public String getLocale() {
        return locale;
    }

    @Nonnull
    public String getPlatformName() {
        return platformName;
    }

    @Nonnull
    public String getSdkVersion() {
        return sdkVersion;
    }

    @Nonnull
    public String getUserAgent() {
        return userAgent;
    }

    /**
     * Fields start null, and the setters apply no validation or defaults. Calling a setter again
     * replaces the earlier value, and the same Builder can build several snapshots.
     */
    public static class Builder {
        private String appBuildNumber;

        private String appId;

        private String appVersion;

        private String brandId;

        private String buildStage;

        private String clientId;

        private String deviceId;

        private String deviceModel;

        private String locale;

        private String platformName;

        private String sdkVersion;

        private Date deviceDate;

        private String deviceTimeZone;

        private String userAgent;

        public LocalEnvironmentInfo build() {
            return new LocalEnvironmentInfo(
                    appBuildNumber,
                    appId,
                    appVersion,
                    brandId,
                    buildStage,
                    clientId,
                    deviceId,
                    deviceModel,
                    locale,
                    platformName,
                    sdkVersion,
                    deviceDate,
                    deviceTimeZone,
                    userAgent
            );
        }

        public Builder setAppBuildNumber(String appBuildNumber) {
            this.appBuildNumber = appBuildNumber;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setBrandId(String brandId) {
            this.brandId = brandId;
            return this;
        }

        public Builder setBuildStage(String buildStage) {
            this.buildStage = buildStage;
            return this;
        }

        public Builder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        /**
         * Keeps the given Date reference, so each snapshot built afterwards stores that same
         * reference until this setter is called again.
         */
        public Builder setDeviceDate(Date deviceDate) {
            this.deviceDate = deviceDate;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        public Builder setDeviceTimeZone(String deviceTimeZone) {
            this.deviceTimeZone = deviceTimeZone;
            return this;
        }

        public Builder setLocale(String locale) {
            this.locale = locale;
            return this;
        }

        public Builder setPlatformName(String platformName) {
            this.platformName = platformName;
            return this;
        }

        /**
         * The parameter is named version but fills sdkVersion.
         */
        public Builder setSdkVersion(String version) {
            this.sdkVersion = version;
            return this;
        }

        public Builder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }
    }
}
