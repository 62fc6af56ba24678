/*
 * Performs four steps in a fixed order: authenticate the device, build the header, merge the
 * header into the caller's JSON, and send through BrokerHttpJob. Each step returns on failure, so
 * later steps never run after one fails. The reply text is not parsed here. Broker errors inside
 * it therefore come back as a success, and TypedBrokerHttpJob2 is where they are read.
 */
package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.network.BrokerHttpError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.RequestHeader;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.authenticate.AuthenticateDeviceJobExecutor;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a JSON body to any broker path, after authenticating the device when no valid session
 * token is stored. The broker header is added to the body under "header", and the reply comes
 * back as text, broker errors included.
 */
class StringBrokerHttpJob {

    @Nonnull
    private final GetBrokerRequestHeaderJob getBrokerRequestHeaderJob;
    @Nonnull
    private final JsonConverter jsonConverter;
    @Nonnull
    private final BrokerHttpJob brokerHttpJob;
    @Nonnull
    private final AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor;

    StringBrokerHttpJob(@Nonnull final GetBrokerRequestHeaderJob getBrokerRequestHeaderJob,
                        @Nonnull final JsonConverter jsonConverter,
                        @Nonnull final BrokerHttpJob brokerHttpJob,
                        @Nonnull final AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor) {
        this.getBrokerRequestHeaderJob = getBrokerRequestHeaderJob;
        this.jsonConverter = jsonConverter;
        this.brokerHttpJob = brokerHttpJob;
        this.authenticateDeviceJobExecutor = authenticateDeviceJobExecutor;
    }

    /**
     * @param body a JSON object's text; an empty body sends only the header
     */
    @Nonnull
    JobResult<String> execute(@Nonnull final HttpMethod method,
                              @Nonnull final String path,
                              @Nonnull final String body) {
        // Runs before the header is built, so the header reads the token as it stands after
        // authentication.
        final JobResult<Void> authenticationResult = authenticateDeviceJobExecutor.execute();
        if (authenticationResult.hasFailed()) {
            return new JobResult<>(null, authenticationResult.getFailure());
        }
        final JobResult<RequestHeader> headerResult = getBrokerRequestHeaderJob.execute();
        if (headerResult.hasFailed()) {
            // Header failures are wrapped as an unexpected broker error, not passed on as is.
            return new JobResult<>(null, BrokerHttpError.unexpectedError(headerResult.getFailure()));
        }
        final String bodyWithHeader;
        try {
            // Trimming means a body of only whitespace, e.g. "  ", also starts an empty object and
            // yields {"header":{...}}. Text that is not a JSON object, e.g. "[1]", throws
            // JSONException, which becomes an unexpected error below.
            final JSONObject json = body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
            // put replaces any "header" key already in the caller's body with the SDK's own
            // header.
            json.put("header", jsonConverter.convertModelToJSONObject(headerResult.getSuccess()));
            bodyWithHeader = json.toString();
        } catch (JSONException e) {
            return new JobResult<>(null, BrokerHttpError.unexpectedError(new JsonError(e.getMessage())));
        }
        // The path goes both as the target and as the last argument, matching how
        // TypedBrokerHttpJob passes its endpoint path.
        return brokerHttpJob.execute(method, path, bodyWithHeader, path);
    }
}
