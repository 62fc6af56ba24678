/*
 * Filters tickets down to those whose required features all appear in the supported list,
 * collecting them into a new list in input order.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.filter;

import com.belsavik.talrovo.sdk.helpers.CollectionUtils;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.annotation.Nonnull;

/**
 * Keeps the tickets whose every required feature this SDK supports, in their order.
 */
public class FilterSupportedTicketsFunction implements Function<List<Ticket>, List<Ticket>> {

    @Nonnull
    private final List<String> supportedFeatures;

    public FilterSupportedTicketsFunction(@Nonnull final List<String> supportedFeatures) {
        this.supportedFeatures = supportedFeatures;
    }

    @Nonnull
    @Override
    public List<Ticket> apply(@Nonnull final List<Ticket> tickets) {
        final List<Ticket> supportedTickets = new ArrayList<>();
        for (final Ticket ticket : tickets) {
            // A null requirement list is treated as empty, and containsAll of an empty list is
            // true, so a ticket that requires nothing always passes; duplicate features in either
            // list do not change the result.
            if (supportedFeatures.containsAll(CollectionUtils.emptyIfNull(ticket.getRequiresFeature()))) {
                supportedTickets.add(ticket);
            }
        }
        return supportedTickets;
    }
}
