/*
 * Builds the authentication token jobs and the account and ticket cleanup jobs, then registers
 * them with the service locator. It reads the encrypted file storage and JSON converter once and
 * passes them to every job that touches stored data. The token get, save, update and delete jobs
 * are wrapped in one repository. That same repository instance, the same account lookup job and
 * the same account deletion job are then handed to both token-handling jobs. Ticket metadata,
 * barcode token storage and the events notifier are read from the locator during this call, so
 * whatever registers them has to run before this module.
 */
package com.belsavik.talrovo.sdk.jobs.authentication;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.jobs.abt.BarcodeTokenStorage;
import com.belsavik.talrovo.sdk.jobs.account.delete.DeleteUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.account.get.GetUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.check.CheckAuthenticationTokenValidityJob;
import com.belsavik.talrovo.sdk.jobs.authentication.delete.DeleteAuthenticationTokenJob;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetAuthenticationTokenJob;
import com.belsavik.talrovo.sdk.jobs.authentication.save.SaveAuthenticationTokenJob;
import com.belsavik.talrovo.sdk.jobs.authentication.save.UpdateAuthenticationTokenJob;
import com.belsavik.talrovo.sdk.jobs.storedvalue.GetAutoloadsResponseCache;
import com.belsavik.talrovo.sdk.jobs.ticket.LocalTicketsMetadataRepository;
import com.belsavik.talrovo.sdk.jobs.ticket.delete.DeleteAllTicketsJob;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

public class AuthenticationTokenJobsModule implements com.belsavik.talrovo.sdk.service_locator.Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // Both of these instances are shared by every storage-backed job built below.
        PlatformEncryptedFileStorage fileStorage = serviceLocator.get(PlatformEncryptedFileStorage.class);
        JsonConverter jsonConverter = serviceLocator.get(JsonConverter.class);

        GetAuthenticationTokenJob getAuthenticationTokenJob =
                new GetAuthenticationTokenJob(fileStorage, jsonConverter);
        SaveAuthenticationTokenJob saveAuthenticationTokenJob =
                new SaveAuthenticationTokenJob(fileStorage, jsonConverter);
        // The update job has no storage of its own; it works through the get and save job
        // instances created just above.
        UpdateAuthenticationTokenJob updateAuthenticationTokenJob =
                new UpdateAuthenticationTokenJob(
                        getAuthenticationTokenJob,
                        saveAuthenticationTokenJob
                );
        DeleteAuthenticationTokenJob deleteAuthenticationTokenJob =
                new DeleteAuthenticationTokenJob(fileStorage);
        // Only the repository is registered, not the four token jobs it wraps, so other services
        // reach the token through the repository.
        AuthenticationTokenRepository authenticationTokenRepository =
                new AuthenticationTokenRepository(
                        getAuthenticationTokenJob,
                        saveAuthenticationTokenJob,
                        updateAuthenticationTokenJob,
                        deleteAuthenticationTokenJob
                );
        serviceLocator.addService(authenticationTokenRepository);

        // Kept in a local variable because it is registered and also passed into the account
        // deletion job, so both uses refer to one instance.
        DeleteAllTicketsJob deleteAllTicketsJob =
                new DeleteAllTicketsJob(
                        fileStorage,
                        serviceLocator.get(LocalTicketsMetadataRepository.class)
                );
        serviceLocator.addService(deleteAllTicketsJob);

        GetUserAccountJob getUserAccountJob =
                new GetUserAccountJob(fileStorage, jsonConverter);
        serviceLocator.addService(getUserAccountJob);

        // The cache registered here is the same instance given to the account deletion job.
        GetAutoloadsResponseCache getAutoloadsResponseCache = new GetAutoloadsResponseCache();
        serviceLocator.addService(getAutoloadsResponseCache);

        // This needs every job built above, so it has to stay after them in this method.
        DeleteUserAccountJob deleteUserAccountJob =
                new DeleteUserAccountJob(
                        fileStorage,
                        deleteAllTicketsJob,
                        serviceLocator.get(BarcodeTokenStorage.class),
                        authenticationTokenRepository,
                        getAutoloadsResponseCache
                );
        serviceLocator.addService(deleteUserAccountJob);

        // Both this job and the validity check below receive the same repository, account lookup
        // and account deletion instances.
        serviceLocator.addService(
                new ProcessBadAuthenticationTokenJob(
                        authenticationTokenRepository,
                        getUserAccountJob,
                        deleteUserAccountJob,
                        serviceLocator.get(PlatformEventsNotifier.class)
                )
        );

        serviceLocator.addService(
                new CheckAuthenticationTokenValidityJob(
                        authenticationTokenRepository,
                        getUserAccountJob,
                        deleteUserAccountJob,
                        serviceLocator.get(PlatformEventsNotifier.class)
                )
        );
    }

}
