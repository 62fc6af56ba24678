/*
 * Runs one full ticket sync round trip: it reads local sync data, sends it to the server, applies
 * the response, stores the session token and returns the resulting wallet status. Steps run
 * strictly in order, and the first failure ends the call with an error result, so later steps only
 * run once earlier ones succeed. Only the HTTP call is timed; that duration goes on every result
 * after the request, while a failure before it reports zero. HTTP failures are mapped by a broker
 * error mapper, other failures are wrapped as unexpected sync errors, and full success also posts
 * a wallet sync event.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.sync;

import com.belsavik.talrovo.sdk.api.broker.ticket.sync.TicketSyncClient;
import com.belsavik.talrovo.sdk.error.ConvertedErrorException;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.ticket.SyncError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.helpers.Stopwatch;
import com.belsavik.talrovo.sdk.internal.models.ticket.LocalTicketSyncData;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketSyncData;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketSyncRequest;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketSyncRequestBody;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketSyncResponse;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketSyncResponseBody;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.fare_blocks.FareBlocksRepository;
import com.belsavik.talrovo.sdk.jobs.network.HttpJob;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpErrorMapper;
import com.belsavik.talrovo.sdk.jobs.ticket.LocalTicketsMetadataRepository;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletStatusUseCase;
import com.belsavik.talrovo.sdk.models.wallet.WalletStatus;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.talrovo.sdk.platform.events.WalletSyncEvent;

import java.util.ArrayList;
import java.util.Collection;

import javax.annotation.Nonnull;

/**
 * Job for synchronising wallet to server. This
 * includes ticket data and activation details.
 */
public class SyncTicketsJob {

    private final GetTicketSyncDataJob getTicketSyncDataJob;
    private final ProcessTicketSyncJob processTicketSyncJob;
    private final GetWalletStatusUseCase getWalletStatusUseCase;
    private final TicketSyncClient ticketSyncClient;
    private final PlatformEventsNotifier platformEventsNotifier;
    private final LocalTicketsMetadataRepository localTicketsMetadataRepository;
    private final ExceptionToErrorConverter exceptionToErrorConverter;
    private final FareBlocksRepository fareBlocksRepository;

    public SyncTicketsJob(
            final GetTicketSyncDataJob getTicketSyncDataJob,
            final ProcessTicketSyncJob processTicketSyncJob,
            final GetWalletStatusUseCase getWalletStatusUseCase,
            final TicketSyncClient ticketSyncClient,
            final PlatformEventsNotifier platformEventsNotifier,
            final LocalTicketsMetadataRepository localTicketsMetadataRepository,
            final ExceptionToErrorConverter exceptionToErrorConverter,
            final FareBlocksRepository fareBlocksRepository
    ) {
        this.getTicketSyncDataJob = getTicketSyncDataJob;
        this.processTicketSyncJob = processTicketSyncJob;
        this.getWalletStatusUseCase = getWalletStatusUseCase;
        this.ticketSyncClient = ticketSyncClient;
        this.platformEventsNotifier = platformEventsNotifier;
        this.localTicketsMetadataRepository = localTicketsMetadataRepository;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.fareBlocksRepository = fareBlocksRepository;
    }

    /**
     * Package-private; SyncTicketsJobExecutor calls it while holding its own lock.
     */
    @Nonnull
    JobResult<WalletStatus> syncTickets() {
        // The sync uses no result from this call.
        fareBlocksRepository.refreshFareBlocksIfOldAsync();

        JobResult<LocalTicketSyncData> localTicketSyncDataJobResult = getTicketSyncDataJob.execute();
        if (localTicketSyncDataJobResult.hasFailed()) {
            // Zero duration because no request has been sent yet.
            return notifyUnexpectedError(localTicketSyncDataJobResult.getFailure(), 0);
        }

        final LocalTicketSyncData localTicketSyncData = localTicketSyncDataJobResult.getSuccess();
        // The same local snapshot is later handed to the processing job, so the response is
        // compared with exactly what was sent.
        final TicketSyncRequest ticketSyncRequest = getTicketSyncRequest(localTicketSyncData);
        HttpJob<TicketSyncResponse> syncHttpJob = ticketSyncClient.getHttpJob(ticketSyncRequest);

        // Times only the HTTP execute, not reading local data or processing the response.
        final Stopwatch stopwatch = Stopwatch.start();
        JobResult<TicketSyncResponse> syncJobResult = syncHttpJob.execute();
        final long duration = stopwatch.stop();

        if (syncJobResult.hasFailed()) {
            return notifyHttpError(syncJobResult.getFailure(), duration);
        }

        final TicketSyncResponse ticketSyncResponse = syncJobResult.getSuccess();
        final TicketSyncResponseBody responseBody = ticketSyncResponse.getBody();
        // Passes the response's ticket list and deleted ids together with the local snapshot the
        // request was built from.
        final JobResult<Void> processResult = processTicketSyncJob.execute(
                localTicketSyncData,
                responseBody.getTicketList(),
                responseBody.getTicketToDeletedIds()
        );
        if (processResult.hasFailed()) {
            return notifyUnexpectedError(processResult.getFailure(), duration);
        }

        // Reached only after processing succeeded, so a failed processing step leaves the stored
        // session token and timestamp unchanged.
        try {
            final String sessionToken = ticketSyncResponse.getHeader().getSessionToken();
            localTicketsMetadataRepository.updateLastSynchronisationSessionTokenAndTimestamp(sessionToken);
        } catch (ConvertedErrorException e) {
            return notifyUnexpectedError(
                    exceptionToErrorConverter.convertExceptionToError(e),
                    duration
            );
        }

        // Read after local state has been updated, so the status reflects this sync.
        final JobResult<WalletStatus> walletStatusJobResult = getWalletStatusUseCase.execute();
        if (walletStatusJobResult.hasFailed()) {
            return notifyUnexpectedError(walletStatusJobResult.getFailure(), duration);
        }

        final WalletStatus walletStatus = walletStatusJobResult.getSuccess();
        // Posted only when every earlier step succeeded.
        postWalletSyncNotification(walletStatus);

        return new JobResult<>(
                walletStatus,
                null,
                duration
        );
    }

    @Nonnull
    private TicketSyncRequest getTicketSyncRequest(final LocalTicketSyncData localTicketSyncData) {
        // The request list follows the map's iteration order.
        final Collection<TicketSyncData> ticketSyncDataList = localTicketSyncData.getTicketSyncDataMap().values();
        final TicketSyncRequestBody body = new TicketSyncRequestBody();
        body.setTicketSyncData(new ArrayList<>(ticketSyncDataList));

        final TicketSyncRequest ticketSyncRequest = new TicketSyncRequest();
        ticketSyncRequest.setBody(body);
        return ticketSyncRequest;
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

    @Nonnull
    private JobResult<WalletStatus> notifyHttpError(@Nonnull final Error error, long duration) {
        // A new mapper is built for each HTTP failure, using the "ticket.sync" context.
        final Error wrappedError = new BrokerHttpErrorMapper.Builder("ticket.sync").build().mapError(error);
        return new JobResult<>(
                null,
                wrappedError,
                duration
        );
    }

    private void postWalletSyncNotification(@Nonnull final WalletStatus walletStatus) {
        final WalletSyncEvent walletSyncedNotification = new WalletSyncEvent(walletStatus);
        platformEventsNotifier.notify(walletSyncedNotification);
    }
}
