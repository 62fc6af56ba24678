/*
 * Sends one reset request for a username that is fixed when the use case is built. It makes no
 * login-status check and touches no local data. A broker failure passes through the account-domain
 * mapper with no added mappings, and a success has a null value and a null failure. The Factory
 * keeps the client and binds a username on each create.
 */
package com.belsavik.talrovo.sdk.jobs.account.update;

import com.belsavik.talrovo.sdk.api.broker.account.update.AccountPasswordResetClient;
import com.belsavik.talrovo.sdk.error.account.AccountError;
import com.belsavik.talrovo.sdk.internal.models.account.AccountPasswordResetRequest;
import com.belsavik.talrovo.sdk.internal.models.network.EmptyBrokerResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpErrorMapper;

import javax.annotation.Nonnull;

/**
 * Asks the broker to reset the password of an account. Nobody needs to be logged in for this.
 */
public class AccountPasswordResetUseCase implements UseCase<Void> {

    /**
     * The username is passed to the request exactly as given; it is not trimmed or checked here.
     */
    @Nonnull
    private final String username;
    @Nonnull
    private final AccountPasswordResetClient accountPasswordResetClient;

    /**
     * The constructor is package-private, so code outside this package gets an instance through
     * Factory.create.
     */
    AccountPasswordResetUseCase(@Nonnull final String username,
                                @Nonnull final AccountPasswordResetClient accountPasswordResetClient) {
        this.username = username;
        this.accountPasswordResetClient = accountPasswordResetClient;
    }

    @Nonnull
    @Override
    public JobResult<Void> execute() {
        // The request is built with a setter and not a constructor, and it carries only the
        // username.
        final AccountPasswordResetRequest request = new AccountPasswordResetRequest();
        request.setUsername(username);

        final JobResult<EmptyBrokerResponse> result = accountPasswordResetClient.getHttpJob(request).execute();
        if (result.hasFailed()) {
            // Every failure gets the mapper's default handling for the account domain. No broker
            // code is turned into a specific account code.
            final BrokerHttpErrorMapper errorMapper =
                    new BrokerHttpErrorMapper.Builder(AccountError.DOMAIN_ACCOUNT).build();
            return new JobResult<>(null, errorMapper.mapError(result.getFailure()));
        }
        return new JobResult<>(null, null);
    }

    /**
     * Builds a use case bound to one username.
     */
    public static class Factory {

        @Nonnull
        private final AccountPasswordResetClient accountPasswordResetClient;

        public Factory(@Nonnull final AccountPasswordResetClient accountPasswordResetClient) {
            this.accountPasswordResetClient = accountPasswordResetClient;
        }

        /**
         * Each call returns a new use case for one username. All of them share the same client.
         */
        @Nonnull
        public AccountPasswordResetUseCase create(@Nonnull final String username) {
            return new AccountPasswordResetUseCase(username, accountPasswordResetClient);
        }
    }
}
