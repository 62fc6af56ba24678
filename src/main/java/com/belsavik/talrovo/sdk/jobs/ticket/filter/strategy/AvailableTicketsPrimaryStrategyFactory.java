/*
 * Maps a sort order to the primary comparator used for available tickets.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.filter.strategy;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.jobs.ticket.get.AvailableTicketsSortOrder;

import java.util.Comparator;

import javax.annotation.Nonnull;

/**
 * The order an app asks for its available tickets in.
 */
public class AvailableTicketsPrimaryStrategyFactory {

    @Nonnull
    public Comparator<Ticket> create(@Nonnull final AvailableTicketsSortOrder sortOrder) {
        // Expiry ascending puts the soonest expected finalization first. Purchase descending puts
        // the newest purchase first, and the default branch also gives this order for any other
        // value. In both orders, tickets with a null timestamp sort last.
        switch (sortOrder) {
            case EXPIRY_DATE_ASCENDING:
                return Comparator.comparing(Ticket::getExpectedFinalizationTimestamp,
                        Comparator.nullsLast(Comparator.naturalOrder()));
            case PURCHASE_DATE_DESCENDING:
            default:
                return Comparator.comparing(Ticket::getPurchasedTimestamp,
                        Comparator.nullsLast(Comparator.reverseOrder()));
        }
    }
}
