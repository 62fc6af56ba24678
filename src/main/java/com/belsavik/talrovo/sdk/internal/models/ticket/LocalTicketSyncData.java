/*
 * Pairs a map from each Ticket to its TicketSyncData with a set of missing ticket id strings. Both
 * pass through the helper copyOf calls at construction, and the getters return the stored results
 * without further wrapping. Equality compares both collections by content.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.helpers.ImmutableMaps;
import com.belsavik.talrovo.sdk.helpers.ImmutableSets;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nonnull;

public class LocalTicketSyncData {
    @Nonnull private final Map<Ticket, TicketSyncData> ticketSyncDataMap;
    @Nonnull private final Set<String> missingTicketIds;

    /**
     * Both arguments must be non-null; equals dereferences the stored collections without a null
     * check.
     */
    public LocalTicketSyncData(@Nonnull final Map<Ticket, TicketSyncData> ticketSyncDataMap,
                               @Nonnull final Set<String> missingTicketIds) {
        this.ticketSyncDataMap = ImmutableMaps.copyOf(ticketSyncDataMap);
        this.missingTicketIds = ImmutableSets.copyOf(missingTicketIds);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LocalTicketSyncData that = (LocalTicketSyncData) o;
        // Map equality relies on the keys' equals and hashCode, so it matches only entries whose
        // Ticket keys compare equal.
        return ticketSyncDataMap.equals(that.ticketSyncDataMap) &&
            missingTicketIds.equals(that.missingTicketIds);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ticketSyncDataMap, missingTicketIds);
    }

    @Nonnull
    public Set<String> getMissingTicketIds() {
        return missingTicketIds;
    }

    @Nonnull
    public Map<Ticket, TicketSyncData> getTicketSyncDataMap() {
        return ticketSyncDataMap;
    }
}
