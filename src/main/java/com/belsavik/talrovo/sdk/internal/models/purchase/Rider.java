/*
 * Immutable pairing of a rider's UserIdentity with an email address. equals and hashCode depend on
 * both fields, so the same identity with a different email is a different Rider.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;

import java.util.Objects;

import javax.annotation.Nonnull;

public class Rider {

    @Nonnull private final UserIdentity riderIdentity;
    @Nonnull private final String email;

    public Rider(@Nonnull final UserIdentity riderIdentity,
                 @Nonnull final String email) {
        this.riderIdentity = riderIdentity;
        this.email = email;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final Rider rider = (Rider) o;
        // Objects.equals keeps this comparison null-tolerant, because the constructor stores its
        // arguments without checking the non-null annotations at runtime.
        return Objects.equals(riderIdentity, rider.riderIdentity)
                && Objects.equals(email, rider.email);
    }

    @Override
    public int hashCode() {
        return Objects.hash(riderIdentity, email);
    }

    @Nonnull
    public String getEmail() {
        return email;
    }

    @Nonnull
    public UserIdentity getRiderIdentity() {
        return riderIdentity;
    }
}
