/*
 * Pairs a list of payment options with a stored-value balance response; both are fixed at
 * construction and compared field by field in equals and hashCode.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOption;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

public class TopUpInstrumentsResponse {

    @Nonnull
    private final List<PaymentOption> items;
    @Nonnull
    private final StoredValueBalanceResponse topUpInfo;

    public TopUpInstrumentsResponse(
            @Nonnull final List<PaymentOption> items,
            @Nonnull final StoredValueBalanceResponse topUpInfo) {
        // The list reference is stored as given, and getItems returns that same reference, so
        // changes made to the list through it also change the results of equals and hashCode.
        this.items = items;
        this.topUpInfo = topUpInfo;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final TopUpInstrumentsResponse that = (TopUpInstrumentsResponse) o;

        if (!Objects.equals(items, that.items)) return false;
        return Objects.equals(topUpInfo, that.topUpInfo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(items, topUpInfo);
    }

    @Nonnull
    public List<PaymentOption> getItems() {
        return items;
    }

    @Nonnull
    public StoredValueBalanceResponse getTopUpInfo() {
        return topUpInfo;
    }
}
