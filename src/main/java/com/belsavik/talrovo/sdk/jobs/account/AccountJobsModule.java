/*
 * Registers the account-level use cases in the service locator. Each use case is built from
 * services already in the locator plus a few helpers created here. One EntitlementSummaryFactory
 * instance is shared by the get, create and update entitlement use cases, and one
 * AccountHistoryTransformer feeds the history use case; both are also registered on their own.
 * Every use case here pulls a GetLoginStatusUseCase from the locator, and that service is
 * registered by AccountLoginJobsModule. That module, and whatever supplies the clients and HTTP
 * jobs, must therefore populate the locator before this one runs.
 */
package com.belsavik.talrovo.sdk.jobs.account;

import com.belsavik.talrovo.sdk.api.broker.account.EntitlementClient;
import com.belsavik.talrovo.sdk.api.broker.account.ProductRestrictionClient;
import com.belsavik.talrovo.sdk.api.broker.account.RewardsMagicLinkClient;
import com.belsavik.talrovo.sdk.api.broker.account.update.UpdateEntitlementClient;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.jobs.account.create.CreateEntitlementUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.AccountHistoryTransformer;
import com.belsavik.talrovo.sdk.jobs.account.get.EntitlementSummaryFactory;
import com.belsavik.talrovo.sdk.jobs.account.get.GetAccountHistoryUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetAvailableProductRestrictionsUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetEntitlementUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetRewardsMagicLinkUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.ProductRestrictionFactory;
import com.belsavik.talrovo.sdk.jobs.account.update.UpdateEntitlementUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob2;
import com.belsavik.talrovo.sdk.jobs.network.datastore.DataStoreHttpJob;
import com.belsavik.talrovo.sdk.platform.time.TimestampConverter;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

public class AccountJobsModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // Created once and registered, so the same instance reaches the three entitlement use
        // cases below and any later lookup by class.
        final EntitlementSummaryFactory entitlementSummaryFactory = new EntitlementSummaryFactory();
        serviceLocator.addService(entitlementSummaryFactory);
        serviceLocator.addService(
                new GetEntitlementUseCase(
                        serviceLocator.get(EntitlementClient.class),
                        serviceLocator.get(GetLoginStatusUseCase.class),
                        entitlementSummaryFactory));
        // The ProductRestrictionFactory is built inline and handed only to this use case; it is
        // not registered, so nothing else can resolve it from the locator.
        serviceLocator.addService(
                new GetAvailableProductRestrictionsUseCase(
                        serviceLocator.get(ProductRestrictionClient.class),
                        new ProductRestrictionFactory()));
        // Unlike the get and update use cases, creation takes the generic TypedBrokerHttpJob2 from
        // the locator rather than a dedicated client.
        serviceLocator.addService(
                new CreateEntitlementUseCase(
                        serviceLocator.get(TypedBrokerHttpJob2.class),
                        serviceLocator.get(GetLoginStatusUseCase.class),
                        entitlementSummaryFactory));
        serviceLocator.addService(
                new UpdateEntitlementUseCase(
                        serviceLocator.get(UpdateEntitlementClient.class),
                        serviceLocator.get(GetLoginStatusUseCase.class),
                        entitlementSummaryFactory,
                        serviceLocator.get(ExceptionToErrorConverter.class)
                )
        );

        // Built before the history use case because that use case receives this exact instance;
        // registering it as well lets other code resolve the same transformer.
        final AccountHistoryTransformer accountHistoryTransformer = new AccountHistoryTransformer(
                serviceLocator.get(TimestampConverter.class)
        );
        serviceLocator.addService(accountHistoryTransformer);

        serviceLocator.addService(
                new GetAccountHistoryUseCase(
                        serviceLocator.get(GetLoginStatusUseCase.class),
                        serviceLocator.get(DataStoreHttpJob.class),
                        accountHistoryTransformer));

        // The rewards use case checks ApiEntitlements itself before any call, so that service must
        // already be in the locator when this line runs.
        serviceLocator.addService(
                new GetRewardsMagicLinkUseCase(
                        serviceLocator.get(GetLoginStatusUseCase.class),
                        serviceLocator.get(RewardsMagicLinkClient.class),
                        serviceLocator.get(ApiEntitlements.class)));
    }

}
