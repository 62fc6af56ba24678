/*
 * Builds the wallet use cases and the sync machinery by hand from services that earlier modules
 * registered, then registers only the finished pieces that callers use. Construction follows the
 * dependencies: the status use case comes before the sync job and executor that take it, and
 * ShouldSyncJob and SyncTicketsJob come before the executor that wraps them. Several objects are
 * created once here and shared, so their state is common to every part that holds them.
 */
package com.belsavik.talrovo.sdk.jobs.wallet;

import com.belsavik.talrovo.sdk.api.broker.ticket.sync.TicketSyncClient;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.authentication.authenticate.AuthenticateDeviceJobExecutor;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetAppIdJob;
import com.belsavik.talrovo.sdk.jobs.fare_blocks.FareBlocksRepository;
import com.belsavik.talrovo.sdk.jobs.ticket.LocalTicketsMetadataRepository;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketSummaryListJob;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetWalletJob;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.GetTicketSyncDataJob;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.ProcessTicketSyncJob;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletContentsUseCase;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.wallet.state.CalculateNextWalletStateChangeDateFunction;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Registers the wallet: its id, its status and contents, and the ticket sync that keeps it up to
 * date with the server. It runs after TicketJobsModule, whose wallet and sync jobs it reads.
 */
public class WalletJobsModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // One repository instance is shared by the status and contents use cases, ShouldSyncJob,
        // SyncTicketsJob and the executor. The last-sync timestamp and session token that
        // ShouldSyncJob compares are therefore the ones the other four hold.
        final LocalTicketsMetadataRepository localTicketsMetadataRepository =
                serviceLocator.get(LocalTicketsMetadataRepository.class);
        final ExceptionToErrorConverter exceptionToErrorConverter =
                serviceLocator.get(ExceptionToErrorConverter.class);
        // Created here rather than looked up; the status and contents use cases share this one
        // instance.
        final CalculateNextWalletStateChangeDateFunction calculateNextWalletStateChangeDateFunction =
                new CalculateNextWalletStateChangeDateFunction();

        // Built first because SyncTicketsJob and SyncTicketsJobExecutor both take this same
        // instance.
        final GetWalletStatusUseCase getWalletStatusUseCase = new GetWalletStatusUseCase(
                serviceLocator.get(GetWalletJob.class),
                localTicketsMetadataRepository,
                exceptionToErrorConverter,
                calculateNextWalletStateChangeDateFunction);
        final GetWalletContentsUseCase getWalletContentsUseCase = new GetWalletContentsUseCase(
                serviceLocator.get(GetWalletJob.class),
                serviceLocator.get(GetTicketSummaryListJob.class),
                localTicketsMetadataRepository,
                exceptionToErrorConverter,
                calculateNextWalletStateChangeDateFunction);
        // Needs no wallet state; it depends only on the app id job and the device-authentication
        // executor.
        final GetWalletIdUseCase getWalletIdUseCase = new GetWalletIdUseCase(
                serviceLocator.get(GetAppIdJob.class),
                serviceLocator.get(AuthenticateDeviceJobExecutor.class));
        // Registered and also handed to the executor, so code that asks the locator for
        // ShouldSyncJob gets the same instance the executor was given.
        final ShouldSyncJob shouldSyncJob = new ShouldSyncJob(
                localTicketsMetadataRepository,
                serviceLocator.get(AuthenticationTokenRepository.class));

        // This module adds no SyncTicketsJob to the locator; only the executor holds it.
        final SyncTicketsJob syncTicketsJob = new SyncTicketsJob(
                serviceLocator.get(GetTicketSyncDataJob.class),
                serviceLocator.get(ProcessTicketSyncJob.class),
                getWalletStatusUseCase,
                serviceLocator.get(TicketSyncClient.class),
                serviceLocator.get(PlatformEventsNotifier.class),
                localTicketsMetadataRepository,
                exceptionToErrorConverter,
                serviceLocator.get(FareBlocksRepository.class));
        final SyncTicketsJobExecutor syncTicketsJobExecutor = new SyncTicketsJobExecutor(
                serviceLocator.get(CurrentTimeProvider.class),
                exceptionToErrorConverter,
                getWalletStatusUseCase,
                localTicketsMetadataRepository,
                shouldSyncJob,
                syncTicketsJob,
                serviceLocator.get(PlatformJobExecutor.class));

        // These are the five services this module adds; the other objects built here stay held
        // only by them.
        serviceLocator.addService(getWalletStatusUseCase);
        serviceLocator.addService(getWalletContentsUseCase);
        serviceLocator.addService(getWalletIdUseCase);
        serviceLocator.addService(shouldSyncJob);
        serviceLocator.addService(syncTicketsJobExecutor);
    }
}
