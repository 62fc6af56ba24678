/*
 * Sends a request to the broker and returns the reply body as a string, choosing encrypted or
 * plain transport by a flag fixed at construction. execute builds the URL and fetches the common
 * headers, then runs the chosen request. It then parses the reply as an EmptyBrokerResponse and
 * passes it, with the requestId, to the response consumer before returning the raw string.
 * Failures are wrapped by BrokerHttpError. Header and parse failures become unexpected errors,
 * transport failures become underlying network errors, and decryption failures get their own kind.
 */
package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.encryptme.EncryptME;
import com.belsavik.encryptme.EncryptMEFactory;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.network.BrokerHttpError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.helpers.SDKEncryptionManager;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;
import com.belsavik.talrovo.sdk.internal.models.network.EmptyBrokerResponse;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * A http job that talks to the broker, abstracting away JRSDK specific idioms such as encryption, headers, and body messages.
 */
public class BrokerHttpJob {

    /**
     * This one empty immutable map is passed as the parameters to every PlainHttpJob, so no
     * parameters are ever added.
     */
    private static final Map<String, String> PARAMETERS = Collections.emptyMap();

    private final String hostname;
    private final String brandId;
    private final CommonHeadersProvider commonHeadersProvider;
    private final SDKEncryptionManager.Factory sdkEncryptionManagerFactory;
    private final PlainHttpJob.Factory plainHttpJobFactory;
    private final JsonConverter jsonConverter;
    private final BrokerResponseConsumer brokerResponseConsumer;
    private final ExceptionToErrorConverter exceptionToErrorConverter;
    private final boolean encryptionEnabled;

    BrokerHttpJob(String hostname,
                  String brandId,
                  CommonHeadersProvider commonHeadersProvider,
                  SDKEncryptionManager.Factory sdkEncryptionManagerFactory,
                  PlainHttpJob.Factory plainHttpJobFactory,
                  JsonConverter jsonConverter,
                  BrokerResponseConsumer brokerResponseConsumer,
                  ExceptionToErrorConverter exceptionToErrorConverter,
                  boolean encryptionEnabled) {
        this.hostname = hostname;
        this.brandId = brandId;
        this.commonHeadersProvider = commonHeadersProvider;
        this.sdkEncryptionManagerFactory = sdkEncryptionManagerFactory;
        this.plainHttpJobFactory = plainHttpJobFactory;
        this.jsonConverter = jsonConverter;
        this.brokerResponseConsumer = brokerResponseConsumer;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.encryptionEnabled = encryptionEnabled;
    }

    @Nonnull
    public JobResult<String> execute(HttpMethod method, String path, String body, String requestId) {
        // The encryption flag goes to the URL builder as well as choosing the transport below.
        final String fullUrl = new BrokerUrlBuilder()
                .setEncryption(encryptionEnabled)
                .setHostname(hostname)
                .setBrandId(brandId)
                .setPath(path)
                .build();

        // Headers are fetched before any network call; if that fails, the request is never sent
        // and the failure is wrapped as an unexpected error.
        final JobResult<Map<String, String>> headersJobResult = commonHeadersProvider.provide();
        if (headersJobResult.hasFailed()) {
            return notifyUnexpectedError(headersJobResult.getFailure());
        }
        Map<String, String> headers = headersJobResult.getSuccess();
        JobResult<String> requestJobResult;

        if (encryptionEnabled) {
            requestJobResult = makeEncryptedRequest(headers, body, fullUrl, method);
        } else {
            requestJobResult = makeUnencryptedRequest(headers, body, fullUrl, method);
        }
        // Both request paths already wrap their failures, so the failure is passed on as is rather
        // than wrapped a second time.
        if (requestJobResult.hasFailed()) {
            return new JobResult<>(null, requestJobResult.getFailure());
        }
        String responseString = requestJobResult.getSuccess();
        BrokerResponse brokerResponse;
        try {
            // The reply is parsed only to feed the consumer; callers get the original string and
            // parse it into their own type. A reply that isn't valid JSON fails the whole call
            // even when the transport succeeded.
            brokerResponse = jsonConverter.convert(responseString, EmptyBrokerResponse.class);
        } catch (JSONException e) {
            return notifyUnexpectedError(new JsonError(e.getMessage()));
        }
        // The consumer runs before this method returns, so its handling of the reply happens
        // before the caller sees the result.
        brokerResponseConsumer.accept(brokerResponse, requestId);
        return new JobResult<>(responseString, null);
    }

    @Nonnull
    private JobResult<String> makeEncryptedRequest(Map<String, String> headers, String body, String fullUrl, HttpMethod method) {
        // A new encryption manager and EncryptME are created for each request. The same pair is
        // used both to encrypt this request's body and to decrypt its reply.
        SDKEncryptionManager sdkEncryptionManager = sdkEncryptionManagerFactory.create();
        final EncryptME encryptME = EncryptMEFactory.getEncryptME(false);

        // The body is encoded as UTF-8 before encryption. Only the decryption step below is inside
        // a try.
        final byte[] encryptedBody = sdkEncryptionManager.rsaAndAesEncrypt(body.getBytes(StandardCharsets.UTF_8), encryptME);

        PlainHttpJob plainHttpJob = plainHttpJobFactory.create(fullUrl, method, headers, PARAMETERS, encryptedBody);
        final JobResult<HttpResponse> result = plainHttpJob.execute();

        // The HTTP status code is not examined here; any reply the transport returns goes on to
        // decryption.
        if (result.hasFailed()) {
            return notifyUnderlyingNetworkError(result.getFailure());
        }
        final byte[] decryptedBody;
        byte[] response = result.getSuccess().getResponseBody();
        try {
            // Every exception from decryption is caught and converted to an Error, then wrapped as
            // a failed-decryption error.
            decryptedBody = sdkEncryptionManager.aesDecrypt(response, encryptME);
        } catch (Exception e) {
            return notifyFailedDecryptingResponseError(e);
        }
        return new JobResult<>(new String(decryptedBody, StandardCharsets.UTF_8), null);
    }

    @Nonnull
    private JobResult<String> makeUnencryptedRequest(Map<String, String> headers, String body, String url, HttpMethod method) {
        // This mirrors the encrypted path without the crypto steps. The status code is not
        // examined, and the reply body is decoded as UTF-8.
        PlainHttpJob plainHttpJob = plainHttpJobFactory.create(url, method, headers, PARAMETERS, body.getBytes());
        final JobResult<HttpResponse> result = plainHttpJob.execute();
        if (result.hasFailed()) {
            return notifyUnderlyingNetworkError(result.getFailure());
        }
        String responseString = new String(result.getSuccess().getResponseBody(), StandardCharsets.UTF_8);
        return new JobResult<>(responseString, null);
    }

    @Nonnull
    private JobResult<String> notifyFailedDecryptingResponseError(@Nonnull final Exception exception) {
        final Error error = BrokerHttpError.failedDecryptingResponseError(exceptionToErrorConverter.convertExceptionToError(exception));
        return new JobResult<>(null, error);
    }

    @Nonnull
    private JobResult<String> notifyUnderlyingNetworkError(final Error error) {
        final Error actualError = BrokerHttpError.underlyingNetworkError(error);
        return new JobResult<>(null, actualError);
    }

    @Nonnull
    private JobResult<String> notifyUnexpectedError(final Error error) {
        final Error actualError = BrokerHttpError.unexpectedError(error);
        return new JobResult<>(null, actualError);
    }
}
