package com.belsavik.talrovo.sdk.ui.configuration.screens.ticket;

import androidx.annotation.NonNull;

import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;

import java.util.List;

/**
 * Supplies the action buttons that the ticket screen shows under a ticket.
 */
public interface TicketActionsProvider {

    @NonNull
    List<TicketAction> getActionsForTicket(@NonNull TicketSummary ticketSummary);
}
