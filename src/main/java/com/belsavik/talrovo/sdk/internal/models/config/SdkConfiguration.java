package com.belsavik.talrovo.sdk.internal.models.config;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The settings of one SDK instance, read from the brand's configuration asset. An instance is
 * identified by its brand id and environment; the hostname is that of the brand's server.
 */
public class SdkConfiguration {

    /**
     * There is no equals override, so two configurations built from the same values are distinct
     * to equals and to hash-based collections. Match instances by brandId and environment.
     */
    @Nonnull
    private final String brandId;
    @Nonnull
    private final String environment;
    @Nonnull
    private final String hostname;
    private final boolean encryptionEnabled;
    @Nonnull
    private final String networkKey;
    @Nonnull
    private final List<String> certificatePins;
    @Nonnull
    private final String timeZone;
    /**
     * countryCode, reportingChannel and trafficSource are the only nullable strings. Check them
     * before use.
     */
    @Nullable
    private final String countryCode;
    @Nonnull
    private final String brandName;
    @Nullable
    private final String reportingChannel;
    @Nullable
    private final String trafficSource;
    @Nonnull
    private final List<String> apiEntitlements;
    private final boolean accountBasedTicketingEnabled;
    private final boolean geolocationEnabled;
    @Nonnull
    private final List<String> purchaseModes;

    /**
     * Arguments are stored without checks or copies, and the annotations are not enforced. The
     * three lists are the caller's own objects, so changing them later changes this configuration.
     */
    public SdkConfiguration(
            @Nonnull final String brandId,
            @Nonnull final String environment,
            @Nonnull final String hostname,
            final boolean encryptionEnabled,
            @Nonnull final String networkKey,
            @Nonnull final List<String> certificatePins,
            @Nonnull final String timeZone,
            @Nullable final String countryCode,
            @Nonnull final String brandName,
            @Nullable final String reportingChannel,
            @Nullable final String trafficSource,
            @Nonnull final List<String> apiEntitlements,
            final boolean accountBasedTicketingEnabled,
            final boolean geolocationEnabled,
            @Nonnull final List<String> purchaseModes) {
        this.brandId = brandId;
        this.environment = environment;
        this.hostname = hostname;
        this.encryptionEnabled = encryptionEnabled;
        this.networkKey = networkKey;
        this.certificatePins = certificatePins;
        this.timeZone = timeZone;
        this.countryCode = countryCode;
        this.brandName = brandName;
        this.reportingChannel = reportingChannel;
        this.trafficSource = trafficSource;
        this.apiEntitlements = apiEntitlements;
        this.accountBasedTicketingEnabled = accountBasedTicketingEnabled;
        this.geolocationEnabled = geolocationEnabled;
        this.purchaseModes = purchaseModes;
    }

    @Nonnull
    public String getBrandId() {
        return brandId;
    }

    /**
     * E.g. "UAT", "INTEGRATION" or "LIVE".
     */
    @Nonnull
    public String getEnvironment() {
        return environment;
    }

    /**
     * Host, with a port where needed, that the SDK's requests go to, e.g. "api.example.com".
     */
    @Nonnull
    public String getHostname() {
        return hostname;
    }

    /**
     * Whether request bodies are encrypted with the network key before they are sent.
     */
    public boolean isEncryptionEnabled() {
        return encryptionEnabled;
    }

    /**
     * The server's RSA public key, Base64 encoded.
     */
    @Nonnull
    public String getNetworkKey() {
        return networkKey;
    }

    /**
     * SHA-256 pins of the server's certificates, Base64 encoded; empty pins nothing.
     */
    @Nonnull
    public List<String> getCertificatePins() {
        return certificatePins;
    }

    /**
     * The brand's time zone id, e.g. "Europe/London".
     */
    @Nonnull
    public String getTimeZone() {
        return timeZone;
    }

    /**
     * ISO 3166 country code of the brand, e.g. "GB", if it has one.
     */
    @Nullable
    public String getCountryCode() {
        return countryCode;
    }

    @Nonnull
    public String getBrandName() {
        return brandName;
    }

    @Nullable
    public String getReportingChannel() {
        return reportingChannel;
    }

    @Nullable
    public String getTrafficSource() {
        return trafficSource;
    }

    /**
     * The API features the brand may use, e.g. "ticket-activation", or "all".
     */
    @Nonnull
    public List<String> getApiEntitlements() {
        return apiEntitlements;
    }

    public boolean isAccountBasedTicketingEnabled() {
        return accountBasedTicketingEnabled;
    }

    public boolean isGeolocationEnabled() {
        return geolocationEnabled;
    }

    /**
     * The ways the brand sells tickets: "SDK", "EXTERNAL_MPG" and/or "EXTERNAL_PROVISIONING".
     */
    @Nonnull
    public List<String> getPurchaseModes() {
        return purchaseModes;
    }
}
