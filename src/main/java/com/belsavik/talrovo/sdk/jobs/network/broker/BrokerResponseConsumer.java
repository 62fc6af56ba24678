/*
 * Takes a parsed broker response and the request id, maps the error list once with
 * BrokerErrorMapper, and then follows exactly one of two branches. With errors, it may trigger the
 * bad-token job and then logs, leaving the stored token alone. Without errors, it refreshes the
 * stored token, but only when the header, the token and the expiry are all present.
 */
package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.constants.UserServiceErrorConstants;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;
import com.belsavik.talrovo.sdk.internal.models.network.ResponseHeader;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.authentication.ProcessBadAuthenticationTokenJob;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;

import javax.annotation.Nonnull;

/**
 * Sees every broker response. A response with errors is logged, and one saying the session has
 * expired starts the bad-token handling; the header of any other response carries the session
 * token's new expiry, which the token repository takes on.
 */
class BrokerResponseConsumer {

    @Nonnull
    private final ProcessBadAuthenticationTokenJob processBadAuthenticationTokenJob;
    @Nonnull
    private final AuthenticationTokenRepository authenticationTokenRepository;
    @Nonnull
    private final BrokerErrorMapper brokerErrorMapper;
    @Nonnull
    private final ErrorLogger errorLogger;

    BrokerResponseConsumer(@Nonnull final ProcessBadAuthenticationTokenJob processBadAuthenticationTokenJob,
                           @Nonnull final AuthenticationTokenRepository authenticationTokenRepository,
                           @Nonnull final BrokerErrorMapper brokerErrorMapper,
                           @Nonnull final ErrorLogger errorLogger) {
        this.processBadAuthenticationTokenJob = processBadAuthenticationTokenJob;
        this.authenticationTokenRepository = authenticationTokenRepository;
        this.brokerErrorMapper = brokerErrorMapper;
        this.errorLogger = errorLogger;
    }

    /**
     * @param requestId names the request in the logged error
     */
    void accept(@Nonnull final BrokerResponse brokerResponse, @Nonnull final String requestId) {
        // Null means the response had no errors, because the list was null or empty.
        final Error error = brokerErrorMapper.mapErrors(brokerResponse.getErrorList());
        if (error != null) {
            if (error.containsError(UserServiceErrorConstants.DOMAIN_USER_SERVICE_ERROR,
                    UserServiceErrorConstants.CODE_SESSION_EXPIRED)) {
                // Runs before the error is logged.
                processBadAuthenticationTokenJob.execute();
            }
            // A new Error is built only to prefix the description with the request id, e.g. "abc:
            // Session expired". Domain, code and the underlying chain are carried over as they
            // are.
            errorLogger.logSDKError(new Error(error.getDomain(), error.getCode(),
                    requestId + ": " + error.getDescription(), error.getUnderlyingError()));
            // Returning here skips the token update, so a response with errors never extends the
            // stored session.
            return;
        }
        final ResponseHeader header = brokerResponse.getHeader();
        // All three values must be non-null. If any is missing, the stored token is left exactly
        // as it was.
        if (header != null && header.getSessionToken() != null && header.getSessionTokenExpiry() != null) {
            authenticationTokenRepository.updateToken(
                    new AuthenticationToken(header.getSessionToken(), header.getSessionTokenExpiry()));
        }
    }
}
