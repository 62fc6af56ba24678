/*
 * Wallet snapshot pairing the list of tickets with a separate count of unsupported tickets, with
 * value equality and hashing over both.
 */
package com.belsavik.talrovo.sdk.internal.models.wallet;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

public class Wallet {

    @Nonnull
    private final List<Ticket> tickets;

    private final int unsupportedTicketsCount;

    public Wallet(@Nonnull final List<Ticket> tickets, final int unsupportedTicketsCount) {
        // The list reference is stored as given, so later changes to the caller's list show
        // through getTickets and change the equals and hashCode results.
        this.tickets = tickets;
        this.unsupportedTicketsCount = unsupportedTicketsCount;
    }

    @Nonnull
    public List<Ticket> getTickets() {
        return tickets;
    }

    public int getUnsupportedTicketsCount() {
        return unsupportedTicketsCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Wallet wallet = (Wallet) o;
        // List equality is element-wise and order-sensitive, so the same tickets in a different
        // order make two wallets unequal.
        return unsupportedTicketsCount == wallet.unsupportedTicketsCount && tickets.equals(
                wallet.tickets);
    }

    @Override
    public int hashCode() {
        return Objects.hash(tickets, unsupportedTicketsCount);
    }
}
