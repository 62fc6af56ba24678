/*
 * execute runs four steps in order (header, serialize, send, read) and returns the first failure
 * it meets. Header and JSON failures become BrokerHttpError.unexpectedError, while a failure from
 * BrokerHttpJob is passed on unchanged. The static readResponse is shared with
 * TypedBrokerHttpJob2, so both read replies the same way. It parses the text twice: first as
 * EmptyBrokerResponse to pull out only the error list, then into the caller's type. The Factory
 * keeps the four shared collaborators and makes one job per endpoint, request and response class.
 */
package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.network.BrokerHttpError;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerRequest;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;
import com.belsavik.talrovo.sdk.internal.models.network.EmptyBrokerResponse;
import com.belsavik.talrovo.sdk.internal.models.network.RequestHeader;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.HttpJob;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Sends one typed request to a broker endpoint: the request gets the broker header, goes out as
 * JSON through BrokerHttpJob, and the reply is read into the response type. A reply with broker
 * errors fails with them (see {@link BrokerErrorMapper}). It does not authenticate the device
 * itself; BrokerClient puts the interceptor in front of it for that.
 */
public class TypedBrokerHttpJob<REQ extends BrokerRequest, RES extends BrokerResponse>
        implements HttpJob<RES> {

    @Nonnull
    private final JsonConverter jsonConverter;
    @Nonnull
    private final GetBrokerRequestHeaderJob getBrokerRequestHeaderJob;
    @Nonnull
    private final BrokerHttpJob brokerHttpJob;
    @Nonnull
    private final BrokerErrorMapper brokerErrorMapper;
    @Nonnull
    private final BrokerEndpoint endpoint;
    /**
     * Changed by execute, which sets a new header on it each time, so this object is not left as
     * the caller built it.
     */
    @Nonnull
    private final REQ request;
    /**
     * Needed because generic types are erased at runtime; the converter uses it to build the
     * response object.
     */
    @Nonnull
    private final Class<RES> responseClass;

    TypedBrokerHttpJob(@Nonnull final JsonConverter jsonConverter,
                       @Nonnull final GetBrokerRequestHeaderJob getBrokerRequestHeaderJob,
                       @Nonnull final BrokerHttpJob brokerHttpJob,
                       @Nonnull final BrokerErrorMapper brokerErrorMapper,
                       @Nonnull final BrokerEndpoint endpoint,
                       @Nonnull final REQ request,
                       @Nonnull final Class<RES> responseClass) {
        this.jsonConverter = jsonConverter;
        this.getBrokerRequestHeaderJob = getBrokerRequestHeaderJob;
        this.brokerHttpJob = brokerHttpJob;
        this.brokerErrorMapper = brokerErrorMapper;
        this.endpoint = endpoint;
        this.request = request;
        this.responseClass = responseClass;
    }

    @Nonnull
    @Override
    public JobResult<RES> execute() {
        // The header is built on every execute, so running the same job again sends the token as
        // currently stored.
        final JobResult<RequestHeader> headerResult = getBrokerRequestHeaderJob.execute();
        if (headerResult.hasFailed()) {
            return new JobResult<>(null, BrokerHttpError.unexpectedError(headerResult.getFailure()));
        }
        // Must happen before convert below, or the header would be missing from the JSON body.
        request.setHeader(headerResult.getSuccess());
        final String body;
        try {
            body = jsonConverter.convert(request);
        } catch (JSONException e) {
            return new JobResult<>(null, BrokerHttpError.unexpectedError(new JsonError(e.getMessage())));
        }
        final JobResult<String> result = brokerHttpJob.execute(
                endpoint.getHttpMethod(), endpoint.getPath(), body, endpoint.getPath());
        if (result.hasFailed()) {
            // The failure from BrokerHttpJob is returned as is, unlike header and JSON failures,
            // which are wrapped.
            return new JobResult<>(null, result.getFailure());
        }
        return readResponse(jsonConverter, brokerErrorMapper, result.getSuccess(), responseClass);
    }

    /**
     * Fails with the reply's broker errors when it has any, else reads it into the response type.
     */
    @Nonnull
    static <RES> JobResult<RES> readResponse(@Nonnull final JsonConverter jsonConverter,
                                             @Nonnull final BrokerErrorMapper brokerErrorMapper,
                                             @Nonnull final String json,
                                             @Nonnull final Class<RES> responseClass) {
        try {
            // Parsing as EmptyBrokerResponse reads the error list without depending on the fields
            // of the caller's response type.
            final Error brokerError = brokerErrorMapper.mapErrors(
                    jsonConverter.convert(json, EmptyBrokerResponse.class).getErrorList());
            // Errors win over content: a reply that has both data and errors fails with the mapped
            // errors.
            if (brokerError != null) {
                return new JobResult<>(null, brokerError);
            }
            // The second parse of the same text, into the caller's type, happens only after no
            // errors were found.
            return new JobResult<>(jsonConverter.convert(json, responseClass), null);
        } catch (JSONException e) {
            // Catches a JSONException from either parse, so malformed text fails in the same way
            // whichever step rejects it.
            return new JobResult<>(null, BrokerHttpError.unexpectedError(new JsonError(e.getMessage())));
        }
    }

    public static class Factory {

        @Nonnull
        private final JsonConverter jsonConverter;
        @Nonnull
        private final GetBrokerRequestHeaderJob getBrokerRequestHeaderJob;
        @Nonnull
        private final BrokerHttpJob brokerHttpJob;
        @Nonnull
        private final BrokerErrorMapper brokerErrorMapper;

        Factory(@Nonnull final JsonConverter jsonConverter,
                @Nonnull final GetBrokerRequestHeaderJob getBrokerRequestHeaderJob,
                @Nonnull final BrokerHttpJob brokerHttpJob,
                @Nonnull final BrokerErrorMapper brokerErrorMapper) {
            this.jsonConverter = jsonConverter;
            this.getBrokerRequestHeaderJob = getBrokerRequestHeaderJob;
            this.brokerHttpJob = brokerHttpJob;
            this.brokerErrorMapper = brokerErrorMapper;
        }

        @Nonnull
        public <REQ extends BrokerRequest, RES extends BrokerResponse> TypedBrokerHttpJob<REQ, RES> create(
                @Nonnull final BrokerEndpoint endpoint,
                @Nonnull final REQ request,
                @Nonnull final Class<RES> responseClass) {
            // Each call builds a new job around the caller's request and shares only the four
            // collaborators, which the Factory holds.
            return new TypedBrokerHttpJob<>(jsonConverter, getBrokerRequestHeaderJob, brokerHttpJob,
                    brokerErrorMapper, endpoint, request, responseClass);
        }
    }
}
