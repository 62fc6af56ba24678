/*
 * Sends one HTTP request through a plain HTTP job, either as-is or with the request body encrypted
 * first and the response body decrypted when the response marks it as encrypted. execute chooses
 * the path from the encryptedRequest flag. On the encrypted path, a failure of the underlying job
 * is wrapped as an underlying network error, and a decryption exception becomes a
 * failed-decrypting error. On the plain path, failures pass through unchanged. URL, method,
 * headers and query parameters are forwarded untouched on both paths.
 */
package com.belsavik.talrovo.sdk.jobs.network;

import com.belsavik.encryptme.EncryptME;
import com.belsavik.encryptme.EncryptMEFactory;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.network.EncryptMeHttpError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.helpers.SDKEncryptionManager;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import java.util.Map;

import javax.annotation.Nonnull;

public class EncryptMeHttpJob {

	@Nonnull
	private final PlainHttpJob2.Factory plainHttpJobFactory;
	@Nonnull
	private final SDKEncryptionManager.Factory sdkEncryptionManagerFactory;
	@Nonnull
	private final ExceptionToErrorConverter exceptionToErrorConverter;

	public EncryptMeHttpJob(
			@Nonnull final PlainHttpJob2.Factory plainHttpJobFactory,
			@Nonnull final SDKEncryptionManager.Factory sdkEncryptionManagerFactory,
			@Nonnull final ExceptionToErrorConverter exceptionToErrorConverter) {
		this.plainHttpJobFactory = plainHttpJobFactory;
		this.sdkEncryptionManagerFactory = sdkEncryptionManagerFactory;
		this.exceptionToErrorConverter = exceptionToErrorConverter;
	}

	@Nonnull
	public JobResult<HttpResponse> execute(
			@Nonnull final String url,
			@Nonnull final HttpMethod method,
			@Nonnull final Map<String, String> headers,
			@Nonnull final Map<String, String> queryParameters,
			@Nonnull final byte[] requestPayload,
			final boolean encryptedRequest) {

		if (encryptedRequest) {
			return makeEncryptedRequest(headers, requestPayload, url, method, queryParameters);
		} else {
			return makeUnencryptedRequest(headers, requestPayload, url, method, queryParameters);
		}
	}

	@Nonnull
	private JobResult<HttpResponse> makeEncryptedRequest(
			@Nonnull final Map<String, String> headers,
			@Nonnull final byte[] requestPayload,
			@Nonnull final String url,
			@Nonnull final HttpMethod method,
			@Nonnull final Map<String, String> queryParameters) {
		// Both objects are created fresh for each call and kept in locals, so the same instances
		// serve the request encryption here and the response decryption below.
		final SDKEncryptionManager sdkEncryptionManager = sdkEncryptionManagerFactory.create();
		final EncryptME encryptME = EncryptMEFactory.getEncryptME(false);
		final byte[] encryptedRequestPayload =
				sdkEncryptionManager.rsaAndAesEncrypt(requestPayload, encryptME);
		final JobResult<HttpResponse> result = plainHttpJobFactory
				.create(url, method, headers, queryParameters, encryptedRequestPayload)
				.execute();

		// Unlike the plain path, the underlying error is not returned directly; it is wrapped so
		// callers can tell a transport failure on an encrypted call apart from other errors.
		if (result.hasFailed()) {
			final Error error = result.getFailure();
			return new JobResult<>(null, EncryptMeHttpError.underlyingNetworkError(error));
		} else {
			final HttpResponse success = result.getSuccess();
			final byte[] responseBody = success.getResponseBody();
			// A missing header gives null, and Boolean.parseBoolean(null) is false, so the body is
			// returned untouched. Only a value equal to "true", ignoring case, triggers
			// decryption. The lookup uses this exact lowercase key in the returned map.
			final boolean encryptedResponse = Boolean.parseBoolean(success.getResponseHeaders()
					.get(NetworkConstants.ENCRYPTED_CONTENT_HEADER));
			byte[] returnedResponseBody = responseBody;
			if (encryptedResponse) {
				try {
					returnedResponseBody = sdkEncryptionManager.aesDecrypt(responseBody, encryptME);
				} catch (final Exception e) {
					// Any exception during decryption ends the job with a failure, so a response
					// whose body cannot be decrypted never reaches the caller.
					return notifyFailedDecryptingResponseError(e);
				}
			}
			// Only the body is replaced; headers and status code are copied from the original
			// response.
			final HttpResponse httpResponse = new HttpResponse(success.getResponseHeaders(),
					returnedResponseBody, success.getStatusCode());
			return new JobResult<>(httpResponse, null);
		}
	}

	@Nonnull
	private JobResult<HttpResponse> makeUnencryptedRequest(
			@Nonnull final Map<String, String> headers,
			@Nonnull final byte[] requestPayload,
			@Nonnull final String url,
			@Nonnull final HttpMethod method,
			@Nonnull final Map<String, String> queryParameters) {
		final JobResult<HttpResponse> result = plainHttpJobFactory
				.create(url, method, headers, queryParameters, requestPayload)
				.execute();
		// A failed result is rebuilt with the same error and no wrapping; a successful one is
		// returned as the same object.
		if (result.hasFailed()) {
			final Error failure = result.getFailure();
			return new JobResult<>(null, failure);
		} else {
			return result;
		}
	}

	@Nonnull
	private JobResult<HttpResponse> notifyFailedDecryptingResponseError(
			@Nonnull final Exception exception) {
		// The exception is first turned into an SDK Error, which then becomes the cause inside the
		// decryption error.
		final Error error = EncryptMeHttpError
				.failedDecryptingResponseError(exceptionToErrorConverter.convertExceptionToError(exception));
		return new JobResult<>(null, error);
	}

}
