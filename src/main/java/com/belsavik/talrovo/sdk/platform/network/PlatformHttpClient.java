package com.belsavik.talrovo.sdk.platform.network;

import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Sends HTTP requests over the platform's network stack.
 */
public interface PlatformHttpClient {

    /**
     * Sends one request and waits for its reply.
     *
     * @param url             The full URL, without query parameters.
     * @param queryParameters Added to the URL, encoded.
     * @param body            Sent for methods that carry a body; ignored for GET.
     * @return The reply whatever its status code, or a failure when no reply was received.
     */
    @Nonnull
    Result<HttpResponse> makeRequest(
            @Nonnull String url,
            @Nonnull HttpMethod method,
            @Nonnull Map<String, String> headers,
            @Nonnull Map<String, String> queryParameters,
            @Nonnull byte[] body);
}
