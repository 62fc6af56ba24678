/*
 * Makes authenticated requests to an edge API for one host and brand. Each call first gets the
 * common headers, then an edge token, and adds the token as a Bearer Authorization header. It then
 * builds the URL from host, brand and path and sends the body through a plain HTTP job. Any
 * failure stops the sequence and is returned as an AEGHttpError with the cause attached. Errors
 * before sending carry code 900, and a failure of the request itself carries code 200. A response
 * that arrives is returned as a success whatever its status code.
 */
package com.belsavik.talrovo.sdk.jobs.network.aeg;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.network.AEGHttpError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.NetworkConstants;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob2;
import com.belsavik.talrovo.sdk.jobs.token.EdgeAuthenticationTokenRepository;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

class AEGHttpJob {

	@Nonnull
	private final EdgeAuthenticationTokenRepository edgeAuthenticationTokenRepository;
	@Nonnull
	private final CommonHeadersProvider commonHeadersProvider;
	@Nonnull
	private final PlainHttpJob2.Factory plainHttpJobFactory;
	@Nonnull
	private final String host;
	@Nonnull
	private final String brandId;

	AEGHttpJob(
			@Nonnull final EdgeAuthenticationTokenRepository edgeAuthenticationTokenRepository,
			@Nonnull final CommonHeadersProvider commonHeadersProvider,
			@Nonnull final PlainHttpJob2.Factory plainHttpJobFactory,
			@Nonnull final String host,
			@Nonnull final String brandId) {
		this.edgeAuthenticationTokenRepository = edgeAuthenticationTokenRepository;
		this.commonHeadersProvider = commonHeadersProvider;
		this.plainHttpJobFactory = plainHttpJobFactory;
		this.host = host;
		this.brandId = brandId;
	}

	@Nonnull
	public JobResult<HttpResponse> makeRequest(
			@Nonnull final HttpMethod httpMethod,
			@Nonnull final String path,
			@Nullable final String body) {
		// Headers are fetched before the token, so a header failure means the token repository is
		// never called.
		final JobResult<Map<String, String>> commonHeadersJobResult = commonHeadersProvider.provide();
		if (commonHeadersJobResult.hasFailed()) {
			return notifyUnexpectedError(commonHeadersJobResult.getFailure());
		}
		final Map<String, String> headers = commonHeadersJobResult.getSuccess();
		final JobResult<String> aegTokenJobResult = edgeAuthenticationTokenRepository.getAEGToken();
		if (aegTokenJobResult.hasFailed()) {
			return notifyUnexpectedError(aegTokenJobResult.getFailure());
		}
		final String aegToken = aegTokenJobResult.getSuccess();
		// The token is written into the map the headers provider returned. That map must therefore
		// be mutable, or put throws UnsupportedOperationException.
		headers.put(NetworkConstants.AUTHORIZATION_HEADER, "Bearer " + aegToken);
		final AEGUrlBuilder urlBuilder = new AEGUrlBuilder();
		final String url = urlBuilder.setHostname(host).setBrandId(brandId).setPath(path).build();
		// No query parameters are ever sent here; any parameters must already be part of path.
		final JobResult<HttpResponse> responseJobResult = plainHttpJobFactory.create(url, httpMethod, headers,
				Collections.emptyMap(), convertBodyToBytes(body)).execute();
		if (responseJobResult.hasFailed()) {
			return notifyHttpError(responseJobResult.getFailure());
		}
		final HttpResponse success = responseJobResult.getSuccess();
		return new JobResult<>(success, null);
	}

	@Nonnull
	private byte[] convertBodyToBytes(@Nullable final String body) {
		// A null body becomes the empty string and so an empty byte array, which gives methods
		// without a body a payload that is never null.
		final String nullToEmpty = Objects.requireNonNullElse(body, NetworkConstants.EMPTY_REQUEST_BODY);
		return nullToEmpty.getBytes(StandardCharsets.UTF_8);
	}

	@Nonnull
	private JobResult<HttpResponse> notifyUnexpectedError(@Nonnull final Error cause) {
		final AEGHttpError error = new AEGHttpError(900, "Unexpected error.", cause);
		return new JobResult<>(null, error);
	}

	@Nonnull
	private JobResult<HttpResponse> notifyHttpError(@Nonnull final Error cause) {
		final AEGHttpError error = new AEGHttpError(200, "Underlying network error.", cause);
		return new JobResult<>(null, error);
	}

}
