package com.belsavik.talrovo.sdk.ui.configuration.screens.ticket;

import androidx.annotation.NonNull;

import com.belsavik.talrovo.sdk.models.ticket.UniversalTicketPerTicketConfiguration;
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;

/**
 * Lets the app change the universal ticket screen's configuration for single tickets.
 */
public interface UniversalTicketPerTicketConfigurationProvider {

    /**
     * Asked each time the ticket is loaded for display, after its details are known.
     */
    @NonNull
    UniversalTicketPerTicketConfiguration getConfigurationForTicket(@NonNull TicketSummary ticketSummary);
}
