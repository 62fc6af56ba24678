package com.belsavik.talrovo.sdk.jobs.ticket.filter.strategy;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Registers the orders the ticket lists are sorted by. Available tickets that the chosen order
 * finds equal are kept together by purchase group, in the group's order, and then by id.
 */
public class StrategyModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        serviceLocator.addService(new ActivationStartStrategy());
        serviceLocator.addService(new FinalizationTimestampStrategy());
        serviceLocator.addService(new AvailableTicketsPrimaryStrategyFactory());
        // The name lets this factory be told apart from other registrations. The order is group
        // id, then index within the group, then id. The id order has no null handling, so every
        // ticket compared needs an id.
        serviceLocator.addService(
                new CompositeStrategyFactory(Arrays.asList(
                        Comparator.comparing(Ticket::getGroupId, Comparator.nullsLast(Comparator.naturalOrder())),
                        Comparator.comparing(Ticket::getGroupSortIndex, Comparator.nullsLast(Comparator.naturalOrder())),
                        Comparator.comparing(Ticket::getId))),
                "AvailableTicketsCompositeStrategyFactory");
    }
}
