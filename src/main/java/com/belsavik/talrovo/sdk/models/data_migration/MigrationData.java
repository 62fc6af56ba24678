/*
 * Bundles a required DeviceAccount with an optional UserAccount, an optional AuthenticationToken,
 * an optional ticket string and an optional map from string keys to lists of
 * TicketActivationRecord, all fixed at construction. Only the map passes through a helper before
 * it is stored; the other references are kept exactly as passed. Equality and hashing cover all
 * five fields. Two instances therefore match only when each nested object's own equals agrees, for
 * example when both hold equal DeviceAccount and AuthenticationToken values.
 */
package com.belsavik.talrovo.sdk.models.data_migration;

import com.belsavik.talrovo.sdk.helpers.ImmutableMaps;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;
import com.belsavik.talrovo.sdk.models.authentication.DeviceAccount;
import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationRecord;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class MigrationData {

    @Nonnull
    private final DeviceAccount deviceAccount;

    @Nullable
    private final UserAccount userAccount;

    @Nullable
    private final AuthenticationToken authenticationToken;

    /**
     * Tickets are held as a single string rather than structured objects, so equality compares the
     * full text exactly.
     */
    @Nullable
    private final String tickets;

    @Nullable
    private final Map<String, List<TicketActivationRecord>> ticketActivationRecords;

    public MigrationData(@Nonnull final DeviceAccount deviceAccount,
                         @Nullable final UserAccount userAccount,
                         @Nullable final AuthenticationToken authenticationToken,
                         @Nullable final String tickets,
                         @Nullable final Map<String, List<TicketActivationRecord>> ticketActivationRecords) {
        this.deviceAccount = deviceAccount;
        this.userAccount = userAccount;
        this.authenticationToken = authenticationToken;
        this.tickets = tickets;
        // Stores whatever ImmutableMaps.nullableCopyOf returns instead of the caller's reference,
        // and both the getter and equals use that stored value.
        this.ticketActivationRecords = ImmutableMaps.nullableCopyOf(ticketActivationRecords);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final MigrationData that = (MigrationData) o;
        // Null-safe on every field. The map comparison uses Map.equals, which compares entries,
        // and their lists element by element, regardless of the map implementation.
        return Objects.equals(deviceAccount, that.deviceAccount) &&
                Objects.equals(userAccount, that.userAccount) &&
                Objects.equals(authenticationToken, that.authenticationToken) &&
                Objects.equals(ticketActivationRecords, that.ticketActivationRecords) &&
                Objects.equals(tickets, that.tickets);
    }

    @Override
    public int hashCode() {
        return Objects.hash(deviceAccount, userAccount, authenticationToken, ticketActivationRecords, tickets);
    }

    @Nullable
    public AuthenticationToken getAuthenticationToken() {
        return authenticationToken;
    }

    @Nonnull
    public DeviceAccount getDeviceAccount() {
        return deviceAccount;
    }

    @Nullable
    public Map<String, List<TicketActivationRecord>> getTicketActivationRecords() {
        return ticketActivationRecords;
    }

    @Nullable
    public String getTickets() {
        return tickets;
    }

    @Nullable
    public UserAccount getUserAccount() {
        return userAccount;
    }
}
