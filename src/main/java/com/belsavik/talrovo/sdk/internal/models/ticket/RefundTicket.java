/*
 * Immutable value holding one ticket's refund details: id, state string, refundable flag, optional
 * description and price, all fixed at construction and read through getters. Equality and hash use
 * all five fields, so two instances built from equal values match as map keys or set members.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class RefundTicket {
    @Nonnull
    private final String id;
    @Nonnull
    private final String ticketState;
    private final boolean refundable;
    @javax.annotation.Nullable
    private final String description;
    @Nonnull
    private final Price price;

    public RefundTicket(
            @Nonnull String id,
            @Nonnull String ticketState,
            boolean refundable,
            @javax.annotation.Nullable String description,
            @Nonnull Price price) {
        this.id = id;
        this.ticketState = ticketState;
        this.refundable = refundable;
        this.description = description;
        this.price = price;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RefundTicket that = (RefundTicket) o;
        // Only description goes through Objects.equals because it is the one nullable field; the
        // other fields are dereferenced directly and rely on the non-null contract.
        return refundable == that.refundable &&
                id.equals(that.id) &&
                ticketState.equals(that.ticketState) &&
                Objects.equals(description, that.description) &&
                price.equals(that.price);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields equals compares, so equal tickets always give equal hashes;
        // a null description is accepted.
        return Objects.hash(id, ticketState, refundable, description, price);
    }

    @javax.annotation.Nullable
    public String getDescription() {
        return description;
    }

    @Nonnull
    public String getId() {
        return id;
    }

    @Nonnull
    public Price getPrice() {
        return price;
    }

    public boolean getRefundable() {
        return refundable;
    }

    @Nonnull
    public String getTicketState() {
        return ticketState;
    }
}
