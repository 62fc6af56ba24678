/*
 * Bundles a 3DS authentication request: a total amount, a list of Payment transactions, a request
 * reference and the user's identity, all required and fixed once built. Equality and hashing cover
 * all four fields and defer to the equals of Price, Payment and UserIdentity.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

public class Auth3DSRequest {
    @Nonnull
    private final Price amount;
    @Nonnull
    private final List<Payment> transactions;
    @Nonnull
    private final String requestReference;
    @Nonnull
    private final UserIdentity userIdentity;

    /**
     * No argument is checked or copied. The transactions list is held by reference, so the caller
     * must not change it after building the request.
     */
    public Auth3DSRequest(@Nonnull final Price amount,
                          @Nonnull final List<Payment> transactions,
                          @Nonnull final String requestReference,
                          @Nonnull final UserIdentity userIdentity) {
        this.amount = amount;
        this.transactions = transactions;
        this.requestReference = requestReference;
        this.userIdentity = userIdentity;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Auth3DSRequest that = (Auth3DSRequest) o;

        // Lists compare element by element in order, so the same payments in a different order
        // make a different request.
        return (Objects.equals(this.amount, that.amount)
                && Objects.equals(this.transactions, that.transactions)
                && Objects.equals(this.requestReference, that.requestReference)
                && Objects.equals(this.userIdentity, that.userIdentity));
    }

    @Override
    public int hashCode() {
        return Objects.hash(amount, transactions, requestReference, userIdentity);
    }

    @Nonnull
    public Price getAmount() {
        return amount;
    }

    @Nonnull
    public String getRequestReference() {
        return requestReference;
    }

    @Nonnull
    public List<Payment> getTransactions() {
        return transactions;
    }

    @Nonnull
    public UserIdentity getUserIdentity() {
        return userIdentity;
    }
}
