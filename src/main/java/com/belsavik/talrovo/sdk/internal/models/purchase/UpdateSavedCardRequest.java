/*
 * Holds the fields sent to change a saved card: optional name parts and expiry date plus a
 * required billing address, all fixed at construction and exposed through getters. Equality and
 * hashing cover all five fields, so two requests built from the same values compare equal and hash
 * alike.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class UpdateSavedCardRequest {

    @Nullable
    private final String cardholderName;
    @Nullable
    private final String firstName;
    @Nullable
    private final String lastName;
    @Nullable
    private final String expiryDate;
    @Nonnull
    private final Address address;

    /**
     * The constructor takes address before expiryDate, which differs from the field order, so
     * callers passing positional arguments must keep that order; null is accepted for every
     * parameter except address.
     */
    public UpdateSavedCardRequest(@Nullable String cardholderName,
                                  @Nullable String firstName,
                                  @Nullable String lastName,
                                  @Nonnull Address address,
                                  @Nullable String expiryDate) {
        this.cardholderName = cardholderName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.expiryDate = expiryDate;
        this.address = address;
    }

    @Nullable
    public String getCardholderName() {
        return cardholderName;
    }

    @Nullable
    public String getFirstName() {
        return firstName;
    }

    @Nullable
    public String getLastName() {
        return lastName;
    }

    @Nullable
    public String getExpiryDate() {
        return expiryDate;
    }

    @Nonnull
    public Address getAddress() {
        return address;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final UpdateSavedCardRequest that = (UpdateSavedCardRequest) o;
        // Nullable fields go through Objects.equals so that two nulls match. The address is
        // dereferenced directly, so it must be non-null on this object or this throws
        // NullPointerException.
        return Objects.equals(cardholderName, that.cardholderName)
                && Objects.equals(firstName, that.firstName)
                && Objects.equals(lastName, that.lastName)
                && address.equals(that.address)
                && Objects.equals(expiryDate, that.expiryDate);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cardholderName, firstName, lastName, address, expiryDate);
    }
}
