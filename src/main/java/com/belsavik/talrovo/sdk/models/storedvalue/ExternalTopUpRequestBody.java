/*
 * Holds the body of an external top-up: a Money amount, a ledger position, a reason, a request
 * reference, an svaId and a UserIdentity, all required and fixed at construction. Equality and
 * hashing cover all six fields, so two bodies are equal only when every value, including the
 * nested UserIdentity, is equal.
 */
package com.belsavik.talrovo.sdk.models.storedvalue;

import com.belsavik.talrovo.sdk.models.common.Money;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;

import java.util.Objects;

import javax.annotation.Nonnull;

public class ExternalTopUpRequestBody {

    @Nonnull
    private final Money amount;

    @Nonnull
    private final String ledgerPosition;

    @Nonnull
    private final String reason;

    @Nonnull
    private final String requestReference;

    @Nonnull
    private final String svaId;

    @Nonnull
    private final UserIdentity userIdentity;

    /**
     * Four of the six parameters are consecutive Strings, so a caller that swaps, say, reason and
     * requestReference still compiles. The order is amount, ledgerPosition, reason,
     * requestReference, svaId, userIdentity.
     */
    public ExternalTopUpRequestBody(
            @Nonnull final Money amount,
            @Nonnull final String ledgerPosition,
            @Nonnull final String reason,
            @Nonnull final String requestReference,
            @Nonnull final String svaId,
            @Nonnull final UserIdentity userIdentity
    ) {
        this.amount = amount;
        this.ledgerPosition = ledgerPosition;
        this.reason = reason;
        this.requestReference = requestReference;
        this.svaId = svaId;
        this.userIdentity = userIdentity;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final ExternalTopUpRequestBody that = (ExternalTopUpRequestBody) o;
        // userIdentity is compared through UserIdentity.equals. Two bodies whose identities share
        // an appId but have one null accountId and one set accountId are unequal.
        return Objects.equals(amount, that.amount) &&
                Objects.equals(ledgerPosition, that.ledgerPosition) &&
                Objects.equals(reason, that.reason) &&
                Objects.equals(requestReference, that.requestReference) &&
                Objects.equals(svaId, that.svaId) &&
                Objects.equals(userIdentity, that.userIdentity);
    }

    @Override
    public int hashCode() {
        return Objects.hash(amount, ledgerPosition, reason, requestReference, svaId, userIdentity);
    }


    @Nonnull
    public Money getAmount() {
        return amount;
    }

    @Nonnull
    public String getLedgerPosition() {
        return ledgerPosition;
    }

    @Nonnull
    public String getReason() {
        return reason;
    }

    @Nonnull
    public String getRequestReference() {
        return requestReference;
    }

    @Nonnull
    public String getSvaId() {
        return svaId;
    }

    @Nonnull
    public UserIdentity getUserIdentity() {
        return userIdentity;
    }
}
