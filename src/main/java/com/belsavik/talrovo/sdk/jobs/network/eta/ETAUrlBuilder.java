package com.belsavik.talrovo.sdk.jobs.network.eta;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ETAUrlBuilder {

    /**
     * Default used by build() when no API version was set.
     */
    @Nonnull public static final String VERSION_V1 = "v1";

    @Nullable private String hostname;
    @Nullable private String brandId;
    @Nullable private String apiVersion;
    @Nullable private String path;
    @Nullable private String queryParameters;

    @Nonnull
    public String build() {
        if (hostname == null) {
            throw new RuntimeException("hostname cannot be null");
        }

        if (brandId == null) {
            throw new RuntimeException("brandId cannot be null");
        }

        if (path == null) {
            throw new RuntimeException("path cannot be null");
        }

        // Writes the default into the field, so the builder keeps "v1" for later build() calls.
        if (apiVersion == null) {
            apiVersion = VERSION_V1;
        }

        final StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("https://");
        urlBuilder.append(hostname);
        urlBuilder.append("/edge/eta/");
        urlBuilder.append(apiVersion);
        urlBuilder.append("/rider/");
        urlBuilder.append(brandId);

        // Path "x" and "/x" both give ".../rider/b/x".
        if (!path.startsWith("/")) {
            urlBuilder.append("/");
        }

        urlBuilder.append(path);

        // Null skips the query entirely; any other value gets a leading "?" unless it already has
        // one, so "a=1" and "?a=1" both end as "?a=1", and "" ends the URL with "?".
        if (queryParameters != null) {
            if (!queryParameters.startsWith("?")) {
                urlBuilder.append("?");
            }

            urlBuilder.append(this.queryParameters);
        }

        return urlBuilder.toString();
    }

    @Nonnull
    public ETAUrlBuilder setApiVersion(@Nonnull final String apiVersion) {
        this.apiVersion = apiVersion;

        return this;
    }

    @Nonnull
    public ETAUrlBuilder setBrandId(@Nonnull final String brandId) {
        this.brandId = brandId;

        return this;
    }

    @Nonnull
    public ETAUrlBuilder setHostname(@Nonnull final String hostname) {
        this.hostname = hostname;

        return this;
    }

    @Nonnull
    public ETAUrlBuilder setPath(@Nonnull final String path) {
        this.path = path;

        return this;
    }

    @Nonnull
    public ETAUrlBuilder setQueryParameters(@Nullable final String queryParameters) {
        this.queryParameters = queryParameters;

        return this;
    }
}
