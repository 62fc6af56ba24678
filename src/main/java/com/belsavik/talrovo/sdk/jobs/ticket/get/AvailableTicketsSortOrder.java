package com.belsavik.talrovo.sdk.jobs.ticket.get;

/**
 * The orders the available tickets can be listed in. Active tickets always come first, the most
 * recently activated at the top.
 */
public enum AvailableTicketsSortOrder {
    /**
     * The most recently bought first.
     */
    PURCHASE_DATE_DESCENDING,
    /**
     * The ones that stop being usable soonest first.
     */
    EXPIRY_DATE_ASCENDING
}
