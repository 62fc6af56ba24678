/*
 * Loads the stored wallet, turns its tickets into summaries, sorts the summaries into four state
 * buckets, and adds the last synchronisation date and the earliest upcoming state change. The
 * steps run in order, and the first failure ends the run. The wallet job, the summary job and the
 * metadata repository can each fail, and each failure goes through notifyError. The result is a
 * JobResult that holds either the WalletContents or the failure, with the other side null.
 */
package com.belsavik.talrovo.sdk.jobs.wallet.get;

import com.belsavik.talrovo.sdk.error.ConvertedErrorException;
import com.belsavik.talrovo.sdk.error.wallet.WalletError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketState;
import com.belsavik.talrovo.sdk.internal.models.wallet.Wallet;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.LocalTicketsMetadataRepository;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketSummaryListJob;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetWalletJob;
import com.belsavik.talrovo.sdk.jobs.wallet.state.CalculateNextWalletStateChangeDateFunction;
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;
import com.belsavik.talrovo.sdk.models.wallet.WalletContents;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * {@link UseCase} for {@link WalletContents}.
 */
public class GetWalletContentsUseCase implements UseCase<WalletContents> {

    @Nonnull
    private final GetWalletJob getWalletJob;
    @Nonnull
    private final GetTicketSummaryListJob getTicketSummaryListJob;
    @Nonnull
    private final LocalTicketsMetadataRepository localTicketsMetadataRepository;
    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;
    @Nonnull
    private final CalculateNextWalletStateChangeDateFunction calculateNextWalletStateChangeDateFunction;

    public GetWalletContentsUseCase(
            @Nonnull final GetWalletJob getWalletJob,
            @Nonnull final GetTicketSummaryListJob getTicketSummaryListJob,
            @Nonnull final LocalTicketsMetadataRepository localTicketsMetadataRepository,
            @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter,
            @Nonnull final CalculateNextWalletStateChangeDateFunction calculateNextWalletStateChangeDateFunction) {
        this.getWalletJob = getWalletJob;
        this.getTicketSummaryListJob = getTicketSummaryListJob;
        this.localTicketsMetadataRepository = localTicketsMetadataRepository;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.calculateNextWalletStateChangeDateFunction = calculateNextWalletStateChangeDateFunction;
    }

    @Nonnull
    @Override
    public JobResult<WalletContents> execute() {
        // The wallet must load first because both the summary job and the state-change calculation
        // work on its ticket list.
        final JobResult<Wallet> walletJobResult = getWalletJob.execute();

        if (walletJobResult.hasFailed()) {
            return notifyError(walletJobResult.getFailure());
        }

        // These raw tickets, not the summaries built from them, are what the state-change
        // calculation later receives.
        final List<Ticket> tickets = walletJobResult.getSuccess().getTickets();

        // A summary whose parsed state matches none of the listed cases falls to default and is
        // put in no bucket, so the four bucket sizes can add up to less than the number of
        // summaries.
        final List<TicketSummary> inactiveTickets = new ArrayList<>();
        final List<TicketSummary> activeTickets = new ArrayList<>();
        final List<TicketSummary> notYetValidTickets = new ArrayList<>();
        final List<TicketSummary> finalStateTickets = new ArrayList<>();

        final JobResult<List<TicketSummary>> getTicketSummaryListResult = getTicketSummaryListJob
                .execute(tickets);

        if (getTicketSummaryListResult.hasFailed()) {
            return notifyError(getTicketSummaryListResult.getFailure());
        }

        // TicketState.parse maps each summary's state to the enum. BEFORE_VP goes to not yet
        // valid, ACTIVE to active, LIVE and LIVE_UNUSABLE to inactive, and CANCELLED, REFUNDED,
        // USED and EXPIRED to final state. Each bucket keeps the order of the summary list.
        for (final TicketSummary ticketSummary : getTicketSummaryListResult.getSuccess()) {
            switch (TicketState.parse(ticketSummary.getState())) {
                case BEFORE_VP:
                    notYetValidTickets.add(ticketSummary);
                    break;
                case ACTIVE:
                    activeTickets.add(ticketSummary);
                    break;
                case LIVE:
                case LIVE_UNUSABLE:
                    inactiveTickets.add(ticketSummary);
                    break;
                case CANCELLED:
                case REFUNDED:
                case USED:
                case EXPIRED:
                    finalStateTickets.add(ticketSummary);
                    break;
                default:
                    break;
            }
        }

        final Date lastSynchronisationDate;
        // This read comes after sorting, so a failure here discards the buckets already built. The
        // converter turns the ConvertedErrorException into an Error, which is then wrapped like
        // the other failures.
        try {
            lastSynchronisationDate = localTicketsMetadataRepository.getLastSynchronisationDate();
        } catch (final ConvertedErrorException exception) {
            return notifyError(exceptionToErrorConverter.convertExceptionToError(exception));
        }

        // This value is null for an empty ticket list or when no ticket has a timestamp, and it
        // goes to the builder unchanged.
        final Date nextStateChangeDate = calculateNextWalletStateChangeDateFunction.apply(tickets);

        final WalletContents walletContents = new WalletContents.Builder()
                .setInactive(inactiveTickets)
                .setActive(activeTickets)
                .setNotYetValid(notYetValidTickets)
                .setFinalState(finalStateTickets)
                .setLastSynchronisationDate(lastSynchronisationDate)
                .setNextStateChangeDate(nextStateChangeDate)
                .build();

        return new JobResult<>(walletContents, null);
    }

    @Nonnull
    private JobResult<WalletContents> notifyError(@Nonnull final com.belsavik.talrovo.sdk.error.Error error) {
        final WalletError walletError = new WalletError(
                900,
                "Unexpected error.",
                error);

        return new JobResult<>(null, walletError);
    }
}
