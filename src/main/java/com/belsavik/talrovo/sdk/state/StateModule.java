package com.belsavik.talrovo.sdk.state;

import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nonnull;

/**
 * Registers the in-memory caches that hold purchase and top-up state between use case calls.
 * Each cache is one instance shared by every job that reads or writes it.
 */
public class StateModule implements Module {

    @Override
    public void populateDependencies(@Nonnull final ServiceLocator serviceLocator) {
        // These caches get no other services, so this module can run before any module that uses
        // them.
        serviceLocator.addService(new OrdersCache());
        serviceLocator.addService(new FinalisedOrdersCache());
        serviceLocator.addService(new TopUpInfoCache());
        serviceLocator.addService(new PendingAutoloadCache());
        serviceLocator.addService(new AssociateEMVCardInfoCache());
    }
}
