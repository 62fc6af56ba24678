/*
 * Registers the broker API clients with the service locator during dependency setup. It first
 * looks up one TypedBrokerHttpJob.Factory and one BrokerHttpJobInterceptor, then builds fifteen
 * clients that all receive those same two instances, and adds each client to the locator. Both
 * lookups run before any client is built, so the module that registers the factory and the
 * interceptor has to populate the locator before this one.
 */
package com.belsavik.talrovo.sdk.api.broker;

import com.belsavik.talrovo.sdk.api.broker.account.EntitlementClient;
import com.belsavik.talrovo.sdk.api.broker.account.ProductRestrictionClient;
import com.belsavik.talrovo.sdk.api.broker.account.RewardsMagicLinkClient;
import com.belsavik.talrovo.sdk.api.broker.account.create.CreateUserAccountClient;
import com.belsavik.talrovo.sdk.api.broker.account.login.AccountLoginClient;
import com.belsavik.talrovo.sdk.api.broker.account.login.AccountLoginWithDeviceChangeClient;
import com.belsavik.talrovo.sdk.api.broker.account.logout.AccountLogoutClient;
import com.belsavik.talrovo.sdk.api.broker.account.update.AccountPasswordChangeClient;
import com.belsavik.talrovo.sdk.api.broker.account.update.AccountPasswordResetClient;
import com.belsavik.talrovo.sdk.api.broker.account.update.UpdateEntitlementClient;
import com.belsavik.talrovo.sdk.api.broker.fee.CalculateFeeClient;
import com.belsavik.talrovo.sdk.api.broker.product.lookup.ProductLookupClient;
import com.belsavik.talrovo.sdk.api.broker.ticket.receipt.ResendReceiptClient;
import com.belsavik.talrovo.sdk.api.broker.ticket.sync.TicketSyncClient;
import com.belsavik.talrovo.sdk.api.broker.token.TokensClient;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpJobInterceptor;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

public class BrokerClientsModule implements com.belsavik.talrovo.sdk.service_locator.Module {

    /**
     * Each client is constructed once here and the locator holds that instance; all of them share
     * the factory and interceptor fetched below, so replacing either service in the locator
     * afterwards does not reach clients already built.
     */
    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // Fetched a single time and reused rather than looked up per client, so all fifteen
        // clients get the identical factory object.
        TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory = serviceLocator
                .get(TypedBrokerHttpJob.Factory.class);
        BrokerHttpJobInterceptor interceptor = serviceLocator
                .get(BrokerHttpJobInterceptor.class);
        // A new broker client is wired by constructing it here with the same two arguments; a
        // client left out of this list cannot be obtained from the locator through this module.
        serviceLocator.addService(new AccountLoginClient(typedBrokerHttpJobFactory, interceptor));
        serviceLocator.addService(new AccountLoginWithDeviceChangeClient(
                typedBrokerHttpJobFactory, interceptor));
        serviceLocator.addService(new AccountLogoutClient(typedBrokerHttpJobFactory, interceptor));
        serviceLocator.addService(
                new AccountPasswordChangeClient(typedBrokerHttpJobFactory, interceptor));
        serviceLocator.addService(
                new AccountPasswordResetClient(typedBrokerHttpJobFactory, interceptor));
        serviceLocator.addService(new CalculateFeeClient(typedBrokerHttpJobFactory, interceptor));
        serviceLocator.addService(
                new CreateUserAccountClient(typedBrokerHttpJobFactory, interceptor));
        serviceLocator.addService(new EntitlementClient(typedBrokerHttpJobFactory, interceptor));
        serviceLocator.addService(new ProductLookupClient(typedBrokerHttpJobFactory, interceptor));
        serviceLocator.addService(
                new ProductRestrictionClient(typedBrokerHttpJobFactory, interceptor));
        serviceLocator.addService(new ResendReceiptClient(typedBrokerHttpJobFactory, interceptor));
        serviceLocator
                .addService(new RewardsMagicLinkClient(typedBrokerHttpJobFactory, interceptor));
        serviceLocator.addService(new TicketSyncClient(typedBrokerHttpJobFactory, interceptor));
        serviceLocator.addService(new TokensClient(typedBrokerHttpJobFactory, interceptor));
        serviceLocator.addService(
                new UpdateEntitlementClient(typedBrokerHttpJobFactory, interceptor));
    }

}
