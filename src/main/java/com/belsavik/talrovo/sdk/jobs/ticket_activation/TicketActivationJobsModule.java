package com.belsavik.talrovo.sdk.jobs.ticket_activation;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.delete.DeleteTicketActivationsJob;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.get.GetTicketActivationsJob;
import com.belsavik.talrovo.sdk.platform.storage.PlatformCredentialStorage;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Registers the storage of activations made on this device and the jobs that read and clear it.
 * The ticket jobs use them, so this module runs before TicketJobsModule.
 */
public class TicketActivationJobsModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        final PlatformCredentialStorage credentialStorage = serviceLocator.get(PlatformCredentialStorage.class);
        final JsonConverter jsonConverter = serviceLocator.get(JsonConverter.class);

        // Only one instance exists. Its methods are synchronized on itself, so the get and delete
        // jobs must share the instance that activation writes through.
        final TicketActivationRecordStorage ticketActivationRecordStorage =
                new TicketActivationRecordStorage(credentialStorage, jsonConverter);
        serviceLocator.addService(ticketActivationRecordStorage);
        serviceLocator.addService(new GetTicketActivationsJob(ticketActivationRecordStorage));
        serviceLocator.addService(new DeleteTicketActivationsJob(ticketActivationRecordStorage));
        // Shares the record storage's credential store and converter.
        serviceLocator.addService(new TicketActivationExtraInfoStorage(credentialStorage, jsonConverter));
    }
}
