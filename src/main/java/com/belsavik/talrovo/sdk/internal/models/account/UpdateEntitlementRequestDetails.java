/*
 * Immutable change set for one entitlement: it names the entitlement by id and carries an optional
 * proof id and an optional enabled flag.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The change to an entitlement: a new proof, or enabled set to false to cancel it. A null field is
 * left as it is.
 */
public class UpdateEntitlementRequestDetails {

    @Nonnull
    private final Integer entitlementId;
    @Nullable
    private final String proofId;
    /**
     * Boxed, so it can be null, meaning no change, instead of a forced true or false.
     */
    @Nullable
    private final Boolean enabled;

    /**
     * For example, (7, null, Boolean.FALSE) names entitlement 7, carries no new proof and sets
     * enabled to false, while (7, "p", null) changes only the proof.
     */
    public UpdateEntitlementRequestDetails(@Nonnull final Integer entitlementId,
                                           @Nullable final String proofId,
                                           @Nullable final Boolean enabled) {
        this.entitlementId = entitlementId;
        this.proofId = proofId;
        this.enabled = enabled;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final UpdateEntitlementRequestDetails that = (UpdateEntitlementRequestDetails) o;
        // All three fields count, so requests with the same id but a different proof or flag are
        // unequal.
        return Objects.equals(entitlementId, that.entitlementId)
                && Objects.equals(proofId, that.proofId)
                && Objects.equals(enabled, that.enabled);
    }

    @Override
    public int hashCode() {
        return Objects.hash(entitlementId, proofId, enabled);
    }

    @Nullable
    public Boolean getEnabled() {
        return enabled;
    }

    @Nonnull
    public Integer getEntitlementId() {
        return entitlementId;
    }

    @Nullable
    public String getProofId() {
        return proofId;
    }
}
