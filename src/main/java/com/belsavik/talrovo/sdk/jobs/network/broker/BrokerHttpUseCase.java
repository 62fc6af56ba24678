/*
 * Runs one raw broker request behind two guards. The entitlement check comes first, then the
 * method text is parsed into an HttpMethod. Only when both pass is the call handed to
 * StringBrokerHttpJob, which authenticates the device, adds the header and sends it. Either guard
 * failure returns a BrokerHttpError without any network traffic. The Factory keeps the shared
 * entitlement source and job, so each request needs only its three strings.
 */
package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.error.network.BrokerHttpError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;

import java.util.Locale;

import javax.annotation.Nonnull;

/**
 * Passes a broker request of the client app on to the broker (executeBrokerRequest): the method
 * is one of {@link HttpMethod}, in any case, the endpoint a broker path and the body a JSON
 * object's text; the reply comes back as text. Needs the retail-access entitlement.
 */
public class BrokerHttpUseCase implements UseCase<String> {

    @Nonnull
    private final ApiEntitlements apiEntitlements;
    @Nonnull
    private final StringBrokerHttpJob stringBrokerHttpJob;
    /**
     * Kept as the caller's raw text and parsed only in execute, so a bad value shows up as a
     * failed result rather than a constructor exception.
     */
    @Nonnull
    private final String httpMethod;
    @Nonnull
    private final String endpoint;
    @Nonnull
    private final String requestBody;

    BrokerHttpUseCase(@Nonnull final ApiEntitlements apiEntitlements,
                      @Nonnull final StringBrokerHttpJob stringBrokerHttpJob,
                      @Nonnull final String httpMethod,
                      @Nonnull final String endpoint,
                      @Nonnull final String requestBody) {
        this.apiEntitlements = apiEntitlements;
        this.stringBrokerHttpJob = stringBrokerHttpJob;
        this.httpMethod = httpMethod;
        this.endpoint = endpoint;
        this.requestBody = requestBody;
    }

    @Nonnull
    @Override
    public JobResult<String> execute() {
        // Checked before the method is parsed, so a caller without retail access gets the
        // entitlement error even when the method text is also invalid.
        if (!apiEntitlements.hasRetailAccess()) {
            return new JobResult<>(null, new BrokerHttpError(
                    BrokerHttpError.CODE_RETAIL_ACCESS_ENTITLEMENT_REQUIRED,
                    BrokerHttpError.DESCRIPTION_RETAIL_ACCESS_ENTITLEMENT_REQUIRED));
        }
        final HttpMethod method;
        try {
            // Upper-casing with Locale.ROOT lets any case match, e.g. "post" becomes "POST" and
            // then HttpMethod.POST. Text matching no constant throws IllegalArgumentException,
            // which the catch below turns into CODE_UNSUPPORTED_HTTP_METHOD, keeping the caller's
            // original text in the description.
            method = HttpMethod.valueOf(httpMethod.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return new JobResult<>(null, new BrokerHttpError(
                    BrokerHttpError.CODE_UNSUPPORTED_HTTP_METHOD, "Unsupported HTTP method: " + httpMethod));
        }
        // The endpoint is passed through as given. The job's result is returned unchanged, so
        // broker errors inside the reply text arrive as a success.
        return stringBrokerHttpJob.execute(method, endpoint, requestBody);
    }

    public static class Factory {

        @Nonnull
        private final ApiEntitlements apiEntitlements;
        @Nonnull
        private final StringBrokerHttpJob stringBrokerHttpJob;

        Factory(@Nonnull final ApiEntitlements apiEntitlements,
                @Nonnull final StringBrokerHttpJob stringBrokerHttpJob) {
            this.apiEntitlements = apiEntitlements;
            this.stringBrokerHttpJob = stringBrokerHttpJob;
        }

        @Nonnull
        public BrokerHttpUseCase create(@Nonnull final String httpMethod,
                                        @Nonnull final String endpoint,
                                        @Nonnull final String requestBody) {
            return new BrokerHttpUseCase(apiEntitlements, stringBrokerHttpJob, httpMethod, endpoint, requestBody);
        }
    }
}
