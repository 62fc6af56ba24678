/*
 * Assembles a broker endpoint URL from a hostname, brand id and path set through chained setters,
 * then checks and joins them in build(). The scheme is https unless encryption is switched off.
 */
package com.belsavik.talrovo.sdk.jobs.network.broker;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class BrokerUrlBuilder {

    /**
     * Starts true, so build() uses https unless setEncryption(false) was called.
     */
    private boolean encryptionEnabled = true;

    @Nullable
    private String hostname;

    @Nullable
    private String brandId;

    @Nullable
    private String path;

    @Nonnull
    public String build() {
        final String protocol;

        if (encryptionEnabled) {
            protocol = "https";
        } else {
            protocol = "http";
        }

        // Each required part is checked before anything is appended, so a missing one throws
        // RuntimeException rather than yielding a partial URL.
        if (hostname == null) {
            throw new RuntimeException("hostname cannot be null");
        }

        if (brandId == null) {
            throw new RuntimeException("brandId cannot be null");
        }

        if (path == null) {
            throw new RuntimeException("path cannot be null");
        }

        final StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(protocol);
        urlBuilder.append("://");
        urlBuilder.append(hostname);
        urlBuilder.append("/edge/broker/enc/rest/V3.5/");
        urlBuilder.append(brandId);

        if (!path.startsWith("/")) {
            urlBuilder.append("/");
        }

        urlBuilder.append(path);

        return urlBuilder.toString();
    }

    public BrokerUrlBuilder setBrandId(@Nonnull final String brandId) {
        this.brandId = brandId;

        return this;
    }

    public BrokerUrlBuilder setEncryption(final boolean encryptionEnabled) {
        this.encryptionEnabled = encryptionEnabled;

        return this;
    }

    public BrokerUrlBuilder setHostname(@Nonnull final String hostname) {
        this.hostname = hostname;

        return this;
    }

    public BrokerUrlBuilder setPath(@Nonnull final String path) {
        this.path = path;

        return this;
    }
}
