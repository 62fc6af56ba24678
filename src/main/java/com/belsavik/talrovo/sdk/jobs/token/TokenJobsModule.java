/*
 * Registers the token jobs with the service locator. It builds one GetEdgeAuthenticationTokenJob
 * from a new request factory and the located TokensClient. It then builds the repository around
 * that same job instance plus five more located dependencies. Each of those is fetched with get
 * while this method runs, so they must already be registered by then.
 */
package com.belsavik.talrovo.sdk.jobs.token;

import com.belsavik.talrovo.sdk.api.broker.token.TokensClient;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.internal.models.token.TokensRequest;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

public class TokenJobsModule implements com.belsavik.talrovo.sdk.service_locator.Module {

    @Override
    public void populateDependencies(final ServiceLocator dependencyProvider) {
        final GetEdgeAuthenticationTokenJob getEdgeAuthenticationTokenJob = new GetEdgeAuthenticationTokenJob(
            new TokensRequest.Factory(),
            dependencyProvider.get(TokensClient.class));
        // The same job instance is registered here and passed to the repository, so both share one
        // job.
        dependencyProvider.addService(getEdgeAuthenticationTokenJob);
        dependencyProvider.addService(new EdgeAuthenticationTokenRepository(
            getEdgeAuthenticationTokenJob,
            dependencyProvider.get(JWTTokenParser.class),
            dependencyProvider.get(CurrentTimeProvider.class),
            dependencyProvider.get(GetLoginStatusUseCase.class),
            dependencyProvider.get(GetWalletIdUseCase.class),
            dependencyProvider.get(ExceptionToErrorConverter.class)));
    }
}
