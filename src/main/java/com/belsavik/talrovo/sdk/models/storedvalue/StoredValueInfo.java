/*
 * Immutable value pairing a stored-value balance with a health status string; equality and hashing
 * use both fields, so two instances with the same balance and status behave as the same key in a
 * map or set.
 */
package com.belsavik.talrovo.sdk.models.storedvalue;

import com.belsavik.talrovo.sdk.models.common.Money;

import java.util.Objects;

import javax.annotation.Nonnull;

public class StoredValueInfo {

    @Nonnull private final Money balance;
    @Nonnull private final String healthStatus;

    public StoredValueInfo(@Nonnull final Money balance, @Nonnull final String healthStatus) {
        this.balance = balance;
        this.healthStatus = healthStatus;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final StoredValueInfo that = (StoredValueInfo) o;
        // Both fields are compared with direct equals calls because of their @Nonnull contract; a
        // null field on this instance would throw here.
        return balance.equals(that.balance)
                && healthStatus.equals(that.healthStatus);
    }

    @Override
    public int hashCode() {
        return Objects.hash(balance, healthStatus);
    }

    @Nonnull
    public Money getBalance() {
        return balance;
    }

    @Nonnull
    public String getHealthStatus() {
        return healthStatus;
    }
}
