/*
 * Subclass of PlainHttpJob whose constructor passes every argument to the parent unchanged and
 * which overrides only the responseHeaderName hook. Requests are therefore built and sent by the
 * parent code; only the names under which response headers are read differ.
 */
package com.belsavik.talrovo.sdk.jobs.network;

import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.platform.network.PlatformHttpClient;

import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Like {@link PlainHttpJob}, but response header names are given in lower case, so that readers
 * such as EncryptMeHttpJob find them by their lower-case constants (e.g.
 * {@link NetworkConstants#ENCRYPTED_CONTENT_HEADER}).
 */
public class PlainHttpJob2 extends PlainHttpJob {

    PlainHttpJob2(@Nonnull final PlatformHttpClient platformHttpClient,
                  @Nonnull final String url,
                  @Nonnull final HttpMethod method,
                  @Nonnull final Map<String, String> headers,
                  @Nonnull final Map<String, String> queryParameters,
                  @Nonnull final byte[] body) {
        super(platformHttpClient, url, method, headers, queryParameters, body);
    }

    @Nonnull
    @Override
    String responseHeaderName(@Nonnull final String name) {
        // Locale.ROOT makes the result the same on every device, e.g. "Content-Type" becomes
        // "content-type". Under a Turkish default locale, "I" would instead lower to a dotless ı
        // and lookups against the lower-case constants would miss.
        return name.toLowerCase(Locale.ROOT);
    }

    /**
     * Holds one PlatformHttpClient and hands that same client to every job it creates, so callers
     * supply only the per-request values.
     */
    public static class Factory {

        @Nonnull
        private final PlatformHttpClient platformHttpClient;

        public Factory(@Nonnull final PlatformHttpClient platformHttpClient) {
            this.platformHttpClient = platformHttpClient;
        }

        @Nonnull
        public PlainHttpJob2 create(@Nonnull final String url,
                                    @Nonnull final HttpMethod method,
                                    @Nonnull final Map<String, String> headers,
                                    @Nonnull final Map<String, String> queryParameters,
                                    @Nonnull final byte[] body) {
            return new PlainHttpJob2(platformHttpClient, url, method, headers, queryParameters, body);
        }
    }
}
