package com.belsavik.talrovo.sdk.ui.configuration.screens.ticket;

import androidx.annotation.NonNull;

import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;

import java.util.List;

/**
 * Supplies the action buttons that the universal ticket screen shows under a ticket.
 */
public interface UniversalTicketActionsProvider {

    /**
     * Asked each time the screen shows the ticket, so the actions may change with its state.
     */
    @NonNull
    List<UniversalTicketAction> getActionsForUniversalTicket(@NonNull TicketSummary ticketSummary);
}
