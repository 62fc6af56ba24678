/*
 * Registers the MigrateDataJob factory in the service locator, wiring it to the save jobs, the
 * token repository and the activation record storage already registered there.
 */
package com.belsavik.talrovo.sdk.jobs.data_migration;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.jobs.account.save.SaveUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.authentication.save.SaveAppIdAndPasswordJob;
import com.belsavik.talrovo.sdk.jobs.ticket.RawTicketFactory;
import com.belsavik.talrovo.sdk.jobs.ticket.save.SaveTicketsJob;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.TicketActivationRecordStorage;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Registers the factory of the client app data migration. It runs after the account, ticket and
 * authentication modules whose save jobs it uses.
 */
public class MigrateDataModule implements Module {

    @Override
    public void populateDependencies(ServiceLocator serviceLocator) {
        // The RawTicketFactory is built here from the registered JsonConverter instead of being
        // fetched. Each other argument is looked up and must already be registered.
        serviceLocator.addService(new MigrateDataJob.Factory(
                serviceLocator.get(SaveAppIdAndPasswordJob.Factory.class),
                serviceLocator.get(SaveUserAccountJob.Factory.class),
                serviceLocator.get(AuthenticationTokenRepository.class),
                serviceLocator.get(SaveTicketsJob.class),
                new RawTicketFactory(serviceLocator.get(JsonConverter.class)),
                serviceLocator.get(TicketActivationRecordStorage.class)
        ));
    }
}
