package com.belsavik.talrovo.sdk.ui.configuration.screens.ticket;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;

/**
 * Supplies extra details that the ticket face lists under the ticket's own ones.
 */
public interface CustomTicketDetailsProvider {

    /**
     * @return A JSON object whose members are shown as "name: value" lines, or null for none.
     */
    @Nullable
    String getCustomDetailsForTicket(@NonNull TicketSummary ticketSummary);
}
