/*
 * Holds the offered payment options, stored as the result of ImmutableLists.copyOf rather than as
 * the caller's list, with value equality over that list.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * The payment options that the payment instruments endpoint offers a user, copied at
 * construction.
 */
public class PaymentInstrumentsResponse {

    @Nonnull
    private final List<PaymentOption> items;

    public PaymentInstrumentsResponse(@Nonnull final List<PaymentOption> items) {
        this.items = ImmutableLists.copyOf(items);
    }

    @Nonnull
    public List<PaymentOption> getItems() {
        return items;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Calls equals on the list directly, which relies on items being non-null.
        return items.equals(((PaymentInstrumentsResponse) o).items);
    }

    @Override
    public int hashCode() {
        // With one argument, Objects.hash gives 31 plus the list's hash, so an empty list, whose
        // hash is 1, gives 32.
        return Objects.hash(items);
    }
}
