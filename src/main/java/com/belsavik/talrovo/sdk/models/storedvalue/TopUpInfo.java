/*
 * Immutable snapshot of stored-value top-up data: available payment options, current balance,
 * minimum and maximum top-up amounts, a request id, a health status and optional autoload
 * settings. It is built in one constructor call and only read afterwards through getters. No field
 * is checked at construction, and equality covers all seven fields.
 */
package com.belsavik.talrovo.sdk.models.storedvalue;

import com.belsavik.talrovo.sdk.models.common.Money;

import java.util.Objects;

public class TopUpInfo {

    private final TopUpPaymentOptions paymentOptions;
    private final Money currentBalance;
    private final Money minimumTopUp;
    private final Money maximumTopUp;
    /**
     * Request id carried with the snapshot; equals compares it, so two otherwise identical
     * snapshots with different ids are unequal.
     */
    private final String topUpRequestId;
    private final String healthStatus;
    /**
     * The only field that equals treats as possibly null.
     */
    private final AutoloadOptions autoloadOptions;

    public TopUpInfo(
            final TopUpPaymentOptions paymentOptions,
            final Money currentBalance,
            final Money minimumTopUp,
            final Money maximumTopUp,
            final String topUpRequestId,
            final String healthStatus,
            final AutoloadOptions autoloadOptions
    ) {
        this.paymentOptions = paymentOptions;
        this.currentBalance = currentBalance;
        this.minimumTopUp = minimumTopUp;
        this.maximumTopUp = maximumTopUp;
        this.topUpRequestId = topUpRequestId;
        this.healthStatus = healthStatus;
        this.autoloadOptions = autoloadOptions;
    }

    public AutoloadOptions getAutoloadOptions() {
        return autoloadOptions;
    }

    public Money getCurrentBalance() {
        return currentBalance;
    }

    public String getHealthStatus() {
        return healthStatus;
    }

    public Money getMaximumTopUp() {
        return maximumTopUp;
    }

    public Money getMinimumTopUp() {
        return minimumTopUp;
    }

    public TopUpPaymentOptions getPaymentOptions() {
        return paymentOptions;
    }

    public String getTopUpRequestId() {
        return topUpRequestId;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final TopUpInfo that = (TopUpInfo) o;
        // The first six fields are compared with direct equals calls, so this throws
        // NullPointerException if any of them is null on this instance; autoloadOptions uses
        // Objects.equals and tolerates null on either side.
        return paymentOptions.equals(that.paymentOptions)
                && currentBalance.equals(that.currentBalance)
                && minimumTopUp.equals(that.minimumTopUp)
                && maximumTopUp.equals(that.maximumTopUp)
                && topUpRequestId.equals(that.topUpRequestId)
                && healthStatus.equals(that.healthStatus)
                && Objects.equals(autoloadOptions, that.autoloadOptions);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares.
        return Objects.hash(
                paymentOptions,
                currentBalance,
                minimumTopUp,
                maximumTopUp,
                topUpRequestId,
                healthStatus,
                autoloadOptions);
    }
}
