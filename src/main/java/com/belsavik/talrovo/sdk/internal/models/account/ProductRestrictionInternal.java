/*
 * Immutable description of one product restriction: id, internal and display names, description,
 * entitlement duration in days, and two flags. All seven fields are fixed by the constructor and
 * take part in equality and hashing, so two instances match only when every value matches.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import java.util.Objects;

/**
 * A product restriction as the broker sends it.
 */
public class ProductRestrictionInternal {

    private final Integer id;
    private final String name;
    private final String displayName;
    private final String description;
    /**
     * A wrapper, so it can hold null as well as a number of days.
     */
    private final Integer entitlementDurationDays;
    /**
     * Boxed flags, so they can be null; a caller that unboxes one to boolean gets a
     * NullPointerException on null.
     */
    private final Boolean proofRequired;
    private final Boolean selfServiceSignUpPermitted;

    public ProductRestrictionInternal(final Integer id,
                                      final String name,
                                      final String displayName,
                                      final String description,
                                      final Integer entitlementDurationDays,
                                      final Boolean proofRequired,
                                      final Boolean selfServiceSignUpPermitted) {
        this.id = id;
        this.name = name;
        this.displayName = displayName;
        this.description = description;
        this.entitlementDurationDays = entitlementDurationDays;
        this.proofRequired = proofRequired;
        this.selfServiceSignUpPermitted = selfServiceSignUpPermitted;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Using getClass rather than instanceof keeps equality symmetric, because a subclass
        // instance never equals a base instance.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final ProductRestrictionInternal that = (ProductRestrictionInternal) o;
        return Objects.equals(id, that.id)
                && Objects.equals(name, that.name)
                && Objects.equals(displayName, that.displayName)
                && Objects.equals(description, that.description)
                && Objects.equals(entitlementDurationDays, that.entitlementDurationDays)
                && Objects.equals(proofRequired, that.proofRequired)
                && Objects.equals(selfServiceSignUpPermitted, that.selfServiceSignUpPermitted);
    }

    /**
     * Uses the same seven fields as equals; Objects.hash accepts nulls and hashes each as 0.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, name, displayName, description, entitlementDurationDays, proofRequired,
                selfServiceSignUpPermitted);
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Integer getEntitlementDurationDays() {
        return entitlementDurationDays;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the boxed value as stored, which may be null.
     */
    public Boolean isProofRequired() {
        return proofRequired;
    }

    public Boolean isSelfServiceSignUpPermitted() {
        return selfServiceSignUpPermitted;
    }
}
