/*
 * Serialises ticket sync requests and skips a sync when one that finished after the request may
 * already have covered it. execute reads the request time before taking the lock on this object,
 * so a caller that waited on the lock can tell whether a sync completed in the meantime. Inside
 * the lock, a last completion at or before the request time always leads to a sync. Otherwise
 * ShouldSyncJob decides between syncing and returning the current wallet status with zero
 * duration. Failures reading stored state become unexpected sync errors with zero duration.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.sync;

import com.belsavik.talrovo.sdk.error.ConvertedErrorException;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.ticket.SyncError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.LocalTicketsMetadataRepository;
import com.belsavik.talrovo.sdk.jobs.wallet.ShouldSyncJob;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletStatusUseCase;
import com.belsavik.talrovo.sdk.models.wallet.WalletStatus;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;

import javax.annotation.Nonnull;

/**
 * One instance should be shared by its callers, since the lock that serialises syncs is the
 * instance itself.
 */
public class SyncTicketsJobExecutor {

    @Nonnull
    private final CurrentTimeProvider currentTimeProvider;
    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;
    @Nonnull
    private final GetWalletStatusUseCase getWalletStatusUseCase;
    @Nonnull
    private final LocalTicketsMetadataRepository localTicketsMetadataRepository;
    @Nonnull
    private final ShouldSyncJob shouldSyncJob;
    @Nonnull
    private final SyncTicketsJob syncTicketsJob;
    @Nonnull
    private final PlatformJobExecutor jobExecutor;

    public SyncTicketsJobExecutor(
            @Nonnull final CurrentTimeProvider currentTimeProvider,
            @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter,
            @Nonnull final GetWalletStatusUseCase getWalletStatusUseCase,
            @Nonnull final LocalTicketsMetadataRepository localTicketsMetadataRepository,
            @Nonnull final ShouldSyncJob shouldSyncJob,
            @Nonnull final SyncTicketsJob syncTicketsJob,
            @Nonnull final PlatformJobExecutor jobExecutor
    ) {
        this.currentTimeProvider = currentTimeProvider;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.getWalletStatusUseCase = getWalletStatusUseCase;
        this.localTicketsMetadataRepository = localTicketsMetadataRepository;
        this.shouldSyncJob = shouldSyncJob;
        this.syncTicketsJob = syncTicketsJob;
        this.jobExecutor = jobExecutor;
    }

    public void executeAsync() {
        // The result of execute is discarded when run this way.
        jobExecutor.execute(this::execute);
    }

    @Nonnull
    public JobResult<WalletStatus> execute() {
        // Captured outside the lock, so it marks when the call was made, not when the lock was
        // obtained.
        final long syncStartTimestamp = currentTimeProvider.provide();
        // Only calls made through this same instance are serialised.
        synchronized (this) {
            final long lastSyncCompletionTimestamp;
            try {
                lastSyncCompletionTimestamp = localTicketsMetadataRepository.getLastSynchronisationTimestamp();
            } catch (ConvertedErrorException e) {
                return notifyUnexpectedError(
                        exceptionToErrorConverter.convertExceptionToError(e),
                        0
                );
            }

            // If a previous sync completed after this one was requested, only sync when still needed.
            boolean lastSyncCompletedBeforeRequest;
            boolean shouldRunSync;
            try {
                lastSyncCompletedBeforeRequest =
                        lastSyncCompletedBeforeCurrentOneWasRequested(syncStartTimestamp, lastSyncCompletionTimestamp);

                // Short-circuits, so shouldSync is not consulted when the last sync finished
                // before this request.
                shouldRunSync = lastSyncCompletedBeforeRequest || shouldSyncJob.shouldSync();
            } catch (ConvertedErrorException e) {
                return notifyUnexpectedError(
                        exceptionToErrorConverter.convertExceptionToError(e),
                        0
                );
            }

            if (shouldRunSync) {
                return syncTicketsJob.syncTickets();
            }

            // Copies both the success and the failure of the status read, so a failed read still
            // returns a result, with zero duration.
            JobResult<WalletStatus> walletStatusJobResult = getWalletStatusUseCase.execute();
            return new JobResult<>(
                    walletStatusJobResult.getSuccess(),
                    walletStatusJobResult.getFailure(),
                    0L
            );
        }
    }

    @Nonnull
    private JobResult<WalletStatus> notifyUnexpectedError(@Nonnull final Error error, long duration) {
        Error wrappedError = SyncError.unexpectedError(error);
        return new JobResult<>(
                null,
                wrappedError,
                duration
        );
    }

    private boolean lastSyncCompletedBeforeCurrentOneWasRequested(
            long syncStartTimestamp,
            long lastSyncCompletionTimestamp
    ) {
        // Equal times count as completed before. For example, request 1000 and completion 1000
        // give true, while completion 1200 gives false and defers to shouldSync.
        return lastSyncCompletionTimestamp <= syncStartTimestamp;
    }
}
