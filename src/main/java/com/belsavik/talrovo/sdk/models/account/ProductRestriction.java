/*
 * Value object for a product restriction built from seven nullable values. Getters return the
 * stored values, except the two flags, which turn a stored Boolean into a plain boolean. equals
 * and hashCode work on the stored fields, so they see the difference between a missing flag and
 * false that the flag getters hide.
 */
package com.belsavik.talrovo.sdk.models.account;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * A restriction on who may buy some products, such as a concession. An account gains an
 * entitlement to it, with a proof when {@link #isProofRequired()} says so.
 */
public class ProductRestriction {

    @Nullable
    private final Integer productRestrictionId;
    @Nullable
    private final String name;
    @Nullable
    private final String displayName;
    @Nullable
    private final String productRestrictionDescription;
    /**
     * Number of days as given, null when absent; no default duration is applied here.
     */
    @Nullable
    private final Integer entitlementDurationDays;
    /**
     * Kept as a boxed Boolean so an absent value stays null in the stored state; only
     * isProofRequired collapses it.
     */
    @Nullable
    private final Boolean isProofRequired;
    @Nullable
    private final Boolean isSelfServiceSignUpPermitted;

    /**
     * Every argument may be null, so any subset of the values may be missing; nothing is defaulted
     * here.
     */
    public ProductRestriction(@Nullable final Integer productRestrictionId,
                              @Nullable final String name,
                              @Nullable final String displayName,
                              @Nullable final String productRestrictionDescription,
                              @Nullable final Integer entitlementDurationDays,
                              @Nullable final Boolean isProofRequired,
                              @Nullable final Boolean isSelfServiceSignUpPermitted) {
        this.productRestrictionId = productRestrictionId;
        this.name = name;
        this.displayName = displayName;
        this.productRestrictionDescription = productRestrictionDescription;
        this.entitlementDurationDays = entitlementDurationDays;
        this.isProofRequired = isProofRequired;
        this.isSelfServiceSignUpPermitted = isSelfServiceSignUpPermitted;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final ProductRestriction that = (ProductRestriction) o;
        // Compares the raw Boolean fields. A restriction whose proof flag is null and another
        // whose flag is FALSE are unequal here, even though isProofRequired() returns false for
        // both.
        return Objects.equals(productRestrictionId, that.productRestrictionId)
                && Objects.equals(name, that.name)
                && Objects.equals(displayName, that.displayName)
                && Objects.equals(productRestrictionDescription, that.productRestrictionDescription)
                && Objects.equals(entitlementDurationDays, that.entitlementDurationDays)
                && Objects.equals(isProofRequired, that.isProofRequired)
                && Objects.equals(isSelfServiceSignUpPermitted, that.isSelfServiceSignUpPermitted);
    }

    @Override
    public int hashCode() {
        return Objects.hash(productRestrictionId, name, displayName, productRestrictionDescription,
                entitlementDurationDays, isProofRequired, isSelfServiceSignUpPermitted);
    }

    @Nullable
    public String getDisplayName() {
        return displayName;
    }

    @Nullable
    public Integer getEntitlementDurationDays() {
        return entitlementDurationDays;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getProductRestrictionDescription() {
        return productRestrictionDescription;
    }

    @Nullable
    public Integer getProductRestrictionId() {
        return productRestrictionId;
    }

    /**
     * A flag the server left out reads as false.
     */
    public boolean isProofRequired() {
        return Boolean.TRUE.equals(isProofRequired);
    }

    /**
     * Boolean.TRUE.equals is true only for a stored TRUE and never unboxes the field, so a null
     * value yields false instead of throwing.
     */
    public boolean isSelfServiceSignUpPermitted() {
        return Boolean.TRUE.equals(isSelfServiceSignUpPermitted);
    }
}
