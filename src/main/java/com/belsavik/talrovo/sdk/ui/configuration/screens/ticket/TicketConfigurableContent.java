package com.belsavik.talrovo.sdk.ui.configuration.screens.ticket;

/**
 * Configurable content of the ticket screen. It holds no content of its own yet; a configuration
 * starts with an empty one.
 */
public final class TicketConfigurableContent {
}
