/*
 * Immutable value holding one entitlement's id, proof, dates, enabled flag, product restriction
 * and display fields, all set once by the constructor. Equality and hashing cover every one of the
 * ten fields, so two instances are equal only when every value matches.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import java.util.Date;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An entitlement as the broker sends it, for the account or inside an account token.
 */
public class Entitlement {

    @Nonnull
    private final Integer id;
    @Nullable
    private final String proofId;
    @Nullable
    private final Date creationDate;
    @Nullable
    private final Date expirationDate;
    @Nonnull
    private final Boolean enabled;
    @Nonnull
    private final String productRestrictionName;
    @Nullable
    private final Integer productRestrictionId;
    @Nullable
    private final String displayName;
    @Nullable
    private final String status;
    @Nullable
    private final String displayStyle;

    /**
     * Assigns each argument unchanged, including the two Date references.
     */
    public Entitlement(@Nonnull final Integer id,
                       @Nullable final String proofId,
                       @Nullable final Date creationDate,
                       @Nullable final Date expirationDate,
                       @Nonnull final Boolean enabled,
                       @Nonnull final String productRestrictionName,
                       @Nullable final Integer productRestrictionId,
                       @Nullable final String displayName,
                       @Nullable final String status,
                       @Nullable final String displayStyle) {
        this.id = id;
        this.proofId = proofId;
        this.creationDate = creationDate;
        this.expirationDate = expirationDate;
        this.enabled = enabled;
        this.productRestrictionName = productRestrictionName;
        this.productRestrictionId = productRestrictionId;
        this.displayName = displayName;
        this.status = status;
        this.displayStyle = displayStyle;
    }

    /**
     * The identity test comes first. The getClass test then rejects null and any subclass, so an
     * Entitlement never equals an instance of a subclass.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final Entitlement that = (Entitlement) o;
        // Objects.equals makes two null optional fields count as equal. Dates match when their
        // millisecond times match, and Integers compare by value, so ids 5 and 5 match even as
        // distinct Integer objects.
        return Objects.equals(id, that.id)
                && Objects.equals(proofId, that.proofId)
                && Objects.equals(creationDate, that.creationDate)
                && Objects.equals(expirationDate, that.expirationDate)
                && Objects.equals(enabled, that.enabled)
                && Objects.equals(productRestrictionName, that.productRestrictionName)
                && Objects.equals(productRestrictionId, that.productRestrictionId)
                && Objects.equals(displayName, that.displayName)
                && Objects.equals(status, that.status)
                && Objects.equals(displayStyle, that.displayStyle);
    }

    /**
     * Hashes the same ten fields as equals, so equal entitlements always give equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, proofId, creationDate, expirationDate, enabled,
                productRestrictionName, productRestrictionId, displayName, status, displayStyle);
    }

    @Nullable
    public Date getCreationDate() {
        return creationDate;
    }

    @Nullable
    public String getDisplayName() {
        return displayName;
    }

    @Nullable
    public String getDisplayStyle() {
        return displayStyle;
    }

    @Nullable
    public Date getExpirationDate() {
        return expirationDate;
    }

    @Nonnull
    public Integer getId() {
        return id;
    }

    @Nullable
    public Integer getProductRestrictionId() {
        return productRestrictionId;
    }

    @Nonnull
    public String getProductRestrictionName() {
        return productRestrictionName;
    }

    @Nullable
    public String getProofId() {
        return proofId;
    }

    @Nullable
    public String getStatus() {
        return status;
    }

    /**
     * Returns the wrapper as stored; the field is marked non-null, so callers unbox it to boolean.
     */
    @Nonnull
    public Boolean isEnabled() {
        return enabled;
    }
}
