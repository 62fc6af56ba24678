package com.belsavik.talrovo.sdk.api.broker;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerRequest;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;
import com.belsavik.talrovo.sdk.jobs.network.HttpJob;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpJobInterceptor;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Base of the clients of single broker endpoints: it makes the typed job for a request, behind
 * the interceptor that authenticates the device first. The device authentication clients pass
 * no interceptor, as they are what it runs.
 *
 * @param <REQ> the endpoint's request type
 * @param <RES> the endpoint's response type
 */
public abstract class BrokerClient<REQ extends BrokerRequest, RES extends BrokerResponse> {

    @Nonnull
    private final BrokerEndpoint endpoint;
    @Nonnull
    private final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory;
    @Nullable
    private final BrokerHttpJobInterceptor interceptor;
    @Nonnull
    private final Class<RES> responseClass;

    /**
     * With a null interceptor, getHttpJob hands out the plain job; device authentication clients
     * pass null.
     */
    protected BrokerClient(@Nonnull final BrokerEndpoint endpoint,
                           @Nonnull final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory,
                           @Nullable final BrokerHttpJobInterceptor interceptor,
                           @Nonnull final Class<RES> responseClass) {
        this.endpoint = endpoint;
        this.typedBrokerHttpJobFactory = typedBrokerHttpJobFactory;
        this.interceptor = interceptor;
        this.responseClass = responseClass;
    }

    @Nonnull
    public HttpJob<RES> getHttpJob(@Nonnull final REQ request) {
        // A new job for each request; nothing is kept between calls.
        final HttpJob<RES> job = typedBrokerHttpJobFactory.create(endpoint, request, responseClass);
        // The interceptor's job wraps this one, so the device is authenticated before the request
        // is sent.
        return interceptor == null ? job : interceptor.intercept(job);
    }
}
