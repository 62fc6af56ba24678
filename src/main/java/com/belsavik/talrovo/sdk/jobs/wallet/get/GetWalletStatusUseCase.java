/*
 * Produces a count-only status of the stored wallet. It loads the wallet, tallies the tickets by
 * state into four counters, takes the unsupported-ticket count from the wallet itself, and adds
 * the last synchronisation date and the earliest upcoming state change. The order of steps and the
 * failure wrapping match GetWalletContentsUseCase. Unlike that class, it switches on each ticket's
 * own state, so it needs no summary job.
 */
package com.belsavik.talrovo.sdk.jobs.wallet.get;

import com.belsavik.talrovo.sdk.error.ConvertedErrorException;
import com.belsavik.talrovo.sdk.error.wallet.WalletError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.wallet.Wallet;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.LocalTicketsMetadataRepository;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetWalletJob;
import com.belsavik.talrovo.sdk.jobs.wallet.state.CalculateNextWalletStateChangeDateFunction;
import com.belsavik.talrovo.sdk.models.wallet.WalletStatus;

import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * {@link UseCase} for {@link Wallet} status.
 */
public class GetWalletStatusUseCase implements UseCase<WalletStatus> {

    @Nonnull
    final GetWalletJob getWalletJob;
    @Nonnull
    private final LocalTicketsMetadataRepository localTicketsMetadataRepository;
    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;
    @Nonnull
    private final CalculateNextWalletStateChangeDateFunction calculateNextWalletStateChangeDateFunction;

    public GetWalletStatusUseCase(
            @Nonnull final GetWalletJob getWalletJob,
            @Nonnull final LocalTicketsMetadataRepository localTicketsMetadataRepository,
            @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter,
            @Nonnull final CalculateNextWalletStateChangeDateFunction calculateNextWalletStateChangeDateFunction) {
        this.getWalletJob = getWalletJob;
        this.localTicketsMetadataRepository = localTicketsMetadataRepository;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.calculateNextWalletStateChangeDateFunction = calculateNextWalletStateChangeDateFunction;
    }

    @Nonnull
    @Override
    public JobResult<WalletStatus> execute() {
        // A failed wallet load ends the run before any counting, and that failure is wrapped by
        // notifyError.
        final JobResult<Wallet> walletJobResult = getWalletJob.execute();

        if (walletJobResult.hasFailed()) {
            return notifyError(walletJobResult.getFailure());
        }

        final List<Ticket> tickets = walletJobResult.getSuccess().getTickets();

        int inactiveTicketsCount = 0;
        int activeTicketsCount = 0;
        int notYetValidTicketsCount = 0;
        int finalStateTicketsCount = 0;

        // The grouping matches the contents use case. BEFORE_VP counts as not yet valid, ACTIVE as
        // active, LIVE and LIVE_UNUSABLE as inactive, and CANCELLED, REFUNDED, USED and EXPIRED as
        // final. Any other state adds to no counter.
        for (Ticket t : tickets) {
            switch (t.getState()) {
                case BEFORE_VP:
                    notYetValidTicketsCount++;
                    break;
                case ACTIVE:
                    activeTicketsCount++;
                    break;
                case LIVE:
                case LIVE_UNUSABLE:
                    inactiveTicketsCount++;
                    break;
                case CANCELLED:
                case REFUNDED:
                case USED:
                case EXPIRED:
                    finalStateTicketsCount++;
                    break;
                default:
                    break;
            }
        }

        // The wallet reports this count itself. It is not derived from the loop above and is
        // separate from the four counters.
        int unsupportedTicketsCount = walletJobResult.getSuccess().getUnsupportedTicketsCount();
        final Date lastSynchronisationDate;
        // A ConvertedErrorException here discards the counts already made. It is converted and
        // then wrapped the same way as a wallet failure.
        try {
            lastSynchronisationDate = localTicketsMetadataRepository.getLastSynchronisationDate();
        } catch (ConvertedErrorException e) {
            return notifyError(exceptionToErrorConverter.convertExceptionToError(e));
        }

        final Date nextStateChangeDate = calculateNextWalletStateChangeDateFunction.apply(tickets);

        // The arguments are positional ints, and active comes before inactive here even though the
        // counters are declared the other way round. Swapping two of them would still compile and
        // would silently mislabel the counts.
        final WalletStatus walletStatus = new WalletStatus(
                activeTicketsCount,
                inactiveTicketsCount,
                notYetValidTicketsCount,
                finalStateTicketsCount,
                unsupportedTicketsCount,
                lastSynchronisationDate,
                nextStateChangeDate);

        return new JobResult<>(walletStatus, null);
    }

    @Nonnull
    private JobResult<WalletStatus> notifyError(@Nonnull final com.belsavik.talrovo.sdk.error.Error error) {
        final WalletError walletError = new WalletError(
                900,
                "Unexpected error.",
                error);

        return new JobResult<>(null, walletError);
    }
}
