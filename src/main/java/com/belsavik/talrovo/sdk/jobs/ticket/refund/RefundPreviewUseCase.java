/*
 * getRefundPreview runs four steps in order and stops at the first failure: load the local ticket,
 * check locally whether a refund is possible at all, sync the wallet, then fetch the server's
 * refund details for the ticket's group id. The local check comes before any network call, so a
 * ticket already known not to be refundable costs no request. createPreview then splits the
 * matching refund group into refundable and non-refundable ticket ids. Every failure is returned
 * as a JobResult holding only an Error.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.refund;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.ticket.RefundError;
import com.belsavik.talrovo.sdk.helpers.CollectionUtils;
import com.belsavik.talrovo.sdk.internal.models.ticket.RefundDetails;
import com.belsavik.talrovo.sdk.internal.models.ticket.RefundGroup;
import com.belsavik.talrovo.sdk.internal.models.ticket.RefundTicket;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketJob;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.talrovo.sdk.models.ticket.RefundPreview;
import com.belsavik.talrovo.sdk.models.wallet.WalletStatus;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Previews the refund of a ticket: the server's refund details for the ticket's purchase group,
 * with which of the group's tickets can be refunded and for how much. The wallet is synced first,
 * so that the server counts the activations made on this device. A ticket that allows no
 * self-service refund, that is already used, expired, cancelled or refunded, or that the server
 * does not count as refundable, is refused with CODE_TICKET_NOT_REFUNDABLE.
 */
public class RefundPreviewUseCase {

    @Nonnull
    private final GetTicketJob getTicketJob;
    @Nonnull
    private final GetRefundDetailsJob getRefundDetailsJob;
    @Nonnull
    private final SyncTicketsJobExecutor syncTicketsJobExecutor;

    public RefundPreviewUseCase(@Nonnull final GetTicketJob getTicketJob,
                                @Nonnull final GetRefundDetailsJob getRefundDetailsJob,
                                @Nonnull final SyncTicketsJobExecutor syncTicketsJobExecutor) {
        this.getTicketJob = getTicketJob;
        this.getRefundDetailsJob = getRefundDetailsJob;
        this.syncTicketsJobExecutor = syncTicketsJobExecutor;
    }

    @Nonnull
    public JobResult<RefundPreview> getRefundPreview(@Nonnull final String ticketId) {
        // A failed local load is wrapped in a RefundError with code 900 that keeps the original
        // failure as its cause.
        final JobResult<Ticket> ticketResult = getTicketJob.execute(ticketId);
        if (ticketResult.hasFailed()) {
            return notifyError(new RefundError(900, "Unexpected error.", ticketResult.getFailure()));
        }

        final Ticket ticket = ticketResult.getSuccess();
        final String groupId = ticket.getGroupId();
        // Any one of three conditions refuses the ticket: no self-service refund, a finalized
        // state, or no group id. The group id is needed because the server details are looked up
        // by it.
        if (!ticket.getSelfServiceRefundEnabled() || ticket.getState().isFinalized() || groupId == null) {
            return notifyNotRefundable(ticket);
        }

        // Sync and refund-details failures are returned as they are, not wrapped in a RefundError.
        final JobResult<WalletStatus> syncResult = syncTicketsJobExecutor.execute();
        if (syncResult.hasFailed()) {
            return notifyError(syncResult.getFailure());
        }
        final JobResult<RefundDetails> detailsResult = getRefundDetailsJob.getRefundDetails(groupId);
        if (detailsResult.hasFailed()) {
            return notifyError(detailsResult.getFailure());
        }
        final RefundDetails details = detailsResult.getSuccess();

        // A null group list is treated as empty. The first group whose id equals the ticket's
        // group id is used; if none matches, the result is CODE_GROUP_NOT_FOUND.
        for (final RefundGroup group : CollectionUtils.emptyIfNull(details.getRefundGroups())) {
            if (groupId.equals(group.getGroupId())) {
                return createPreview(ticket, details, group);
            }
        }
        return notifyError(new RefundError(RefundError.CODE_GROUP_NOT_FOUND));
    }

    @Nonnull
    private JobResult<RefundPreview> createPreview(@Nonnull final Ticket ticket,
                                                   @Nonnull final RefundDetails details,
                                                   @Nonnull final RefundGroup group) {
        // Both lists keep the server's order of tickets. getTickets is iterated directly, so the
        // group must carry a ticket list.
        final List<String> refundableTicketIds = new ArrayList<>();
        final List<String> nonRefundableTicketIds = new ArrayList<>();
        for (final RefundTicket refundTicket : group.getTickets()) {
            if (refundTicket.getRefundable()) {
                refundableTicketIds.add(refundTicket.getId());
            } else {
                nonRefundableTicketIds.add(refundTicket.getId());
            }
        }
        // The requested ticket must be among the refundable ones; being marked non-refundable or
        // being absent from the group both refuse it. Example: group tickets A is refundable and B
        // is not; asking for B is refused, while asking for A gives refundable [A] and
        // non-refundable [B].
        if (!refundableTicketIds.contains(ticket.getId())) {
            return notifyNotRefundable(ticket);
        }

        // Price, refundable value, channel and partner are taken from the group, and the purchase
        // id from the details as a whole. Null adjustments become an empty list.
        return new JobResult<>(new RefundPreview(
                group.getGroupId(),
                group.getPurchasePrice(),
                group.getRefundableValue(),
                CollectionUtils.emptyIfNull(group.getAdjustments()),
                refundableTicketIds,
                nonRefundableTicketIds,
                details.getPurchaseId(),
                group.getPurchaseChannel(),
                group.getPurchasePartner()), null);
    }

    @Nonnull
    private JobResult<RefundPreview> notifyNotRefundable(@Nonnull final Ticket ticket) {
        // Used for the local refusal and for the server's refusal alike; the message includes the
        // ticket's broker state name.
        return notifyError(new RefundError(RefundError.CODE_TICKET_NOT_REFUNDABLE,
                "The ticket cannot be refunded (state " + ticket.getState().getBrokerName() + ")", null));
    }

    @Nonnull
    private JobResult<RefundPreview> notifyError(@Nonnull final Error error) {
        return new JobResult<>(null, error);
    }
}
