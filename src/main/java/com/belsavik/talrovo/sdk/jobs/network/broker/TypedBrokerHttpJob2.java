/*
 * Unlike TypedBrokerHttpJob, it keeps no per-call state: the endpoint, request and response type
 * are all arguments to execute. The request is serialized without setting a header on it.
 * StringBrokerHttpJob then authenticates and puts its own header under "header". A serialization
 * failure returns an unexpected broker error before any authentication or network call.
 */
package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.network.BrokerHttpError;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerRequest;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Sends a typed request to a broker endpoint through StringBrokerHttpJob, which authenticates
 * the device first and adds the header, and reads the reply into the response type; a reply with
 * broker errors fails with them.
 */
public class TypedBrokerHttpJob2 {

    @Nonnull
    private final JsonConverter jsonConverter;
    @Nonnull
    private final BrokerErrorMapper brokerErrorMapper;
    @Nonnull
    private final StringBrokerHttpJob stringBrokerHttpJob;

    TypedBrokerHttpJob2(@Nonnull final JsonConverter jsonConverter,
                        @Nonnull final BrokerErrorMapper brokerErrorMapper,
                        @Nonnull final StringBrokerHttpJob stringBrokerHttpJob) {
        this.jsonConverter = jsonConverter;
        this.brokerErrorMapper = brokerErrorMapper;
        this.stringBrokerHttpJob = stringBrokerHttpJob;
    }

    @Nonnull
    public <RES extends BrokerResponse> JobResult<RES> execute(@Nonnull final BrokerEndpoint endpoint,
                                                               @Nonnull final BrokerRequest request,
                                                               @Nonnull final Class<RES> responseClass) {
        final String body;
        try {
            // The request object is only read here, never changed, so the same request can be
            // passed again.
            body = jsonConverter.convert(request);
        } catch (JSONException e) {
            return new JobResult<>(null, BrokerHttpError.unexpectedError(new JsonError(e.getMessage())));
        }
        final JobResult<String> result =
                stringBrokerHttpJob.execute(endpoint.getHttpMethod(), endpoint.getPath(), body);
        if (result.hasFailed()) {
            // Authentication, header and transport failures from StringBrokerHttpJob are returned
            // unchanged.
            return new JobResult<>(null, result.getFailure());
        }
        // The reply is read by the same static method TypedBrokerHttpJob uses, so broker errors
        // and parse failures map the same way on both paths.
        return TypedBrokerHttpJob.readResponse(jsonConverter, brokerErrorMapper, result.getSuccess(),
                responseClass);
    }
}
