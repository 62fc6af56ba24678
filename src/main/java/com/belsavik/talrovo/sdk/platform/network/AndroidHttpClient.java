package com.belsavik.talrovo.sdk.platform.network;

import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.util.Map;

import javax.annotation.Nonnull;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Sends requests through OkHttp, whose client carries the SDK's timeouts, TLS set-up and
 * certificate pins. The calling thread waits for the reply, so this must not run on the main
 * thread.
 */
public class AndroidHttpClient implements PlatformHttpClient {

    private final OkHttpClient okHttpClient;
    private final ResponseCallback.Factory responseCallbackFactory;

    public AndroidHttpClient(
            @Nonnull final OkHttpClient okHttpClient,
            @Nonnull final ResponseCallback.Factory responseCallbackFactory) {
        this.okHttpClient = okHttpClient;
        this.responseCallbackFactory = responseCallbackFactory;
    }

    @Nonnull
    @Override
    public Result<HttpResponse> makeRequest(
            @Nonnull final String url,
            @Nonnull final HttpMethod method,
            @Nonnull final Map<String, String> headers,
            @Nonnull final Map<String, String> queryParameters,
            @Nonnull final byte[] body) {
        // It is created before the try so that both catch blocks can build their failure through
        // it.
        final ResponseCallback responseCallback = responseCallbackFactory.create();
        try {
            final HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> parameter : queryParameters.entrySet()) {
                urlBuilder.addQueryParameter(parameter.getKey(), parameter.getValue());
            }
            final Request.Builder requestBuilder = new Request.Builder().url(urlBuilder.build());
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // header() replaces any value already set under the same name.
                requestBuilder.header(header.getKey(), header.getValue());
            }
            // The content type travels in the headers, so the body itself is given none. OkHttp
            // sends no body with a GET, so a GET that has one (a broker request, whose body carries
            // its header and encryption) goes as a POST that names GET in X-HTTP-Method-Override.
            if (method == HttpMethod.GET && body.length > 0) {
                requestBuilder.header("X-HTTP-Method-Override", method.name()).post(RequestBody.create(body));
            } else {
                // OkHttp rejects a null body for methods such as POST, so every non-GET request
                // gets one, empty if need be.
                requestBuilder.method(method.name(), method == HttpMethod.GET ? null : RequestBody.create(body));
            }

            // enqueue runs the call on OkHttp's dispatcher, and this thread then waits on the
            // callback's latch.
            okHttpClient.newCall(requestBuilder.build()).enqueue(responseCallback);
            return responseCallback.awaitResult();
        } catch (InterruptedException e) {
            // This restores the interrupt flag that the wait cleared, so callers further up still
            // see it.
            Thread.currentThread().interrupt();
            return responseCallback.failed(e);
        } catch (IllegalArgumentException e) {
            // A malformed URL or header.
            return responseCallback.failed(e);
        }
    }
}
