/*
 * Immutable record of locally stored ticket ids together with a storage version number and the
 * token and timestamp of the last synchronisation session. The ids pass through
 * ImmutableLists.copyOf at construction, and the short constructor supplies a null token and a
 * zero timestamp. Equality covers all four fields, so the order of the ids matters as well as
 * their contents.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class LocalTicketsMetadata {
    @Nonnull private final List<String> ticketIds;
    /**
     * Kept as a plain int with no range check; any value passed in is stored.
     */
    private final int ticketStorageVersion;
    @Nullable private final String lastSynchronisationSessionToken;
    private final long lastSynchronisationTimestamp;

    /**
     * Equivalent to the full constructor with token null and timestamp 0, so such an instance
     * equals one built explicitly with those values.
     */
    public LocalTicketsMetadata(@Nonnull final List<String> ticketIds, final int ticketStorageVersion) {
        this(ticketIds, ticketStorageVersion, null, 0);
    }

    public LocalTicketsMetadata(@Nonnull final List<String> ticketIds,
                                final int ticketStorageVersion,
                                @Nullable final String lastSynchronisationSessionToken,
                                final long lastSynchronisationTimestamp) {
        this.ticketIds = ImmutableLists.copyOf(ticketIds);
        this.ticketStorageVersion = ticketStorageVersion;
        this.lastSynchronisationSessionToken = lastSynchronisationSessionToken;
        this.lastSynchronisationTimestamp = lastSynchronisationTimestamp;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LocalTicketsMetadata that = (LocalTicketsMetadata) o;
        // The primitive fields are compared with == first; the list and the nullable token use
        // Objects.equals.
        return ticketStorageVersion == that.ticketStorageVersion &&
            lastSynchronisationTimestamp == that.lastSynchronisationTimestamp &&
            Objects.equals(ticketIds, that.ticketIds) &&
            Objects.equals(lastSynchronisationSessionToken, that.lastSynchronisationSessionToken);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ticketIds, ticketStorageVersion, lastSynchronisationSessionToken, lastSynchronisationTimestamp);
    }

    @Nullable
    public String getLastSynchronisationSessionToken() {
        return lastSynchronisationSessionToken;
    }

    public long getLastSynchronisationTimestamp() {
        return lastSynchronisationTimestamp;
    }

    @Nonnull
    public List<String> getTicketIds() {
        return ticketIds;
    }

    public int getTicketStorageVersion() {
        return ticketStorageVersion;
    }
}
