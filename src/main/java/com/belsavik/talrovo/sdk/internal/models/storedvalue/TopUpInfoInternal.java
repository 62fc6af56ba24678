/*
 * Carries the details gathered for one stored-value top-up: payment options, the current balance,
 * the allowed top-up range, identifying strings and an optional autoload configuration. Every
 * field is set once by the constructor and never reassigned, and the class offers only getters, so
 * an instance is read after construction and never changed through this class. Equality and
 * hashing cover all eight fields, so two instances built from the same values act as one key in a
 * hash-based collection.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOptionsInternal;
import com.belsavik.talrovo.sdk.models.common.Money;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class TopUpInfoInternal {

    @Nonnull
    private final PaymentOptionsInternal paymentOptionsInternal;
    @Nonnull
    private final Money currentBalance;
    /**
     * The lower and upper bounds of a top-up are kept as separate Money values; the constructor
     * stores both as given without comparing them.
     */
    @Nonnull
    private final Money minimumTopUp;
    @Nonnull
    private final Money maximumTopUp;
    @Nonnull
    private final String topUpRequestId;
    @Nonnull
    private final String ledgerPosition;
    @Nonnull
    private final String healthStatus;
    /**
     * This is the only field allowed to be null, and both equals and hashCode accept null here as
     * a legal value.
     */
    @Nullable
    private final AutoloadConfig primaryAutoloadConfig;

    public TopUpInfoInternal(
            @Nonnull final PaymentOptionsInternal paymentOptionsInternal,
            @Nonnull final Money currentBalance,
            @Nonnull final Money minimumTopUp,
            @Nonnull final Money maximumTopUp,
            @Nonnull final String topUpRequestId,
            @Nonnull final String ledgerPosition,
            @Nonnull final String healthStatus,
            @Nullable final AutoloadConfig primaryAutoloadConfig) {
        this.paymentOptionsInternal = paymentOptionsInternal;
        this.currentBalance = currentBalance;
        this.minimumTopUp = minimumTopUp;
        this.maximumTopUp = maximumTopUp;
        this.topUpRequestId = topUpRequestId;
        this.ledgerPosition = ledgerPosition;
        this.healthStatus = healthStatus;
        this.primaryAutoloadConfig = primaryAutoloadConfig;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // TopUpInfoInternal, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        final TopUpInfoInternal that = (TopUpInfoInternal) o;

        // The @Nonnull fields are compared with a direct equals call, so a null that reached one
        // of them despite the annotation throws NullPointerException here.
        if (!paymentOptionsInternal.equals(that.paymentOptionsInternal)) return false;
        if (!currentBalance.equals(that.currentBalance)) return false;
        if (!minimumTopUp.equals(that.minimumTopUp)) return false;
        if (!maximumTopUp.equals(that.maximumTopUp)) return false;
        if (!topUpRequestId.equals(that.topUpRequestId)) return false;
        if (!ledgerPosition.equals(that.ledgerPosition)) return false;
        if (!healthStatus.equals(that.healthStatus)) return false;
        // Objects.equals returns true when both configs are null and false when only one of them
        // is.
        return Objects.equals(primaryAutoloadConfig, that.primaryAutoloadConfig);
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                paymentOptionsInternal,
                currentBalance,
                minimumTopUp,
                maximumTopUp,
                topUpRequestId,
                ledgerPosition,
                healthStatus,
                primaryAutoloadConfig);
    }

    @Nonnull
    public Money getCurrentBalance() {
        return currentBalance;
    }

    @Nonnull
    public String getHealthStatus() {
        return healthStatus;
    }

    @Nonnull
    public String getLedgerPosition() {
        return ledgerPosition;
    }

    @Nonnull
    public Money getMaximumTopUp() {
        return maximumTopUp;
    }

    @Nonnull
    public Money getMinimumTopUp() {
        return minimumTopUp;
    }

    @Nonnull
    public PaymentOptionsInternal getPaymentOptionsInternal() {
        return paymentOptionsInternal;
    }

    @Nullable
    public AutoloadConfig getPrimaryAutoloadConfig() {
        return primaryAutoloadConfig;
    }

    @Nonnull
    public String getTopUpRequestId() {
        return topUpRequestId;
    }
}
