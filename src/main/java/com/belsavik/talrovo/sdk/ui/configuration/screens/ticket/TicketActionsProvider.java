package com.belsavik.talrovo.sdk.ui.configuration.screens.ticket;

/**
 * Supplies the action buttons that the ticket screen shows under a ticket.
 */
public interface TicketActionsProvider {
}
