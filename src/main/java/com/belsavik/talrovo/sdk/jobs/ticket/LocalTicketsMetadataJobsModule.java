/*
 * Wires the local ticket metadata repository into the service locator. It builds one job that
 * reads the metadata and one that writes it, both over the encrypted file storage and the JSON
 * converter. It then hands both jobs to the repository, together with the time provider, the error
 * converter and the integer registered under "supportedTicketStorageVersion".
 */
package com.belsavik.talrovo.sdk.jobs.ticket;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketsMetadataJob;
import com.belsavik.talrovo.sdk.jobs.ticket.save.SaveTicketsMetadataJob;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

public class LocalTicketsMetadataJobsModule implements Module {

    @Override
    public void populateDependencies(ServiceLocator serviceLocator) {
        GetTicketsMetadataJob getTicketsMetadataJob =
            new GetTicketsMetadataJob(
                serviceLocator.get(PlatformEncryptedFileStorage.class),
                serviceLocator.get(JsonConverter.class)
            );

        SaveTicketsMetadataJob saveTicketsMetadataJob =
            new SaveTicketsMetadataJob(
                serviceLocator.get(PlatformEncryptedFileStorage.class),
                serviceLocator.get(JsonConverter.class)
            );

        // Only the repository is registered; the two jobs are reachable just through it, so other
        // code reads and writes ticket metadata through the repository and its cache.
        serviceLocator.addService(
            new LocalTicketsMetadataRepository(
                getTicketsMetadataJob,
                saveTicketsMetadataJob,
                serviceLocator.get(CurrentTimeProvider.class),
                serviceLocator.get(ExceptionToErrorConverter.class),
                serviceLocator.get(Integer.class, "supportedTicketStorageVersion")
            )
        );
    }
}
