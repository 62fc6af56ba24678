/*
 * Carries a stored value balance: the pots, an optional ledger position, and health status and
 * status strings. Equality and hashing cover all four fields, so the same pots with a different
 * status or ledger position make a different response.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class StoredValueBalanceResponse {

    @Nonnull
    private final StoredValuePots pots;
    /**
     * This is the only nullable field. Null means no ledger position was given, and equals treats
     * two nulls as equal.
     */
    @Nullable
    private final String ledgerPosition;
    @Nonnull
    private final String healthStatus;
    @Nonnull
    private final String status;

    public StoredValueBalanceResponse(@Nonnull final StoredValuePots pots,
                                      @Nullable final String ledgerPosition,
                                      @Nonnull final String healthStatus,
                                      @Nonnull final String status) {
        this.pots = pots;
        this.ledgerPosition = ledgerPosition;
        this.healthStatus = healthStatus;
        this.status = status;
    }

    @Nonnull
    public String getHealthStatus() {
        return healthStatus;
    }

    @Nullable
    public String getLedgerPosition() {
        return ledgerPosition;
    }

    @Nonnull
    public StoredValuePots getPots() {
        return pots;
    }

    @Nonnull
    public String getStatus() {
        return status;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final StoredValueBalanceResponse that = (StoredValueBalanceResponse) o;
        // equals is called directly on pots, healthStatus and status, so they must be non-null on
        // this object, while ledgerPosition goes through Objects.equals.
        return pots.equals(that.pots)
                && Objects.equals(ledgerPosition, that.ledgerPosition)
                && healthStatus.equals(that.healthStatus)
                && status.equals(that.status);
    }

    @Override
    public int hashCode() {
        // The hash uses the same fields as equals, in declaration order.
        return Objects.hash(pots, ledgerPosition, healthStatus, status);
    }
}
