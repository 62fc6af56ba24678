/*
 * Gathers what is needed to request a barcode: brand, a request reference, the user identity and
 * email, the upc and biller ids, and amount Restrictions. All seven fields are required and final.
 * equals and hashCode cover every field, so two requests match only when each field, including
 * requestReference, is equal.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;

import java.util.Objects;

import javax.annotation.Nonnull;

public class InCommBarcodeRequest {

    @Nonnull
    private final String brand;
    @Nonnull
    private final String requestReference;
    @Nonnull
    private final UserIdentity userIdentity;
    @Nonnull
    private final String upc;
    @Nonnull
    private final String billerId;
    /**
     * Holds the currency code and the long lower and upper limits that go with this request.
     */
    @Nonnull
    private final Restrictions restrictions;
    @Nonnull
    private final String userEmail;

    /**
     * Parameters are stored in the given order with no checks. upc and billerId are adjacent
     * strings, so swapping them still compiles.
     */
    public InCommBarcodeRequest(
            @Nonnull final String brand,
            @Nonnull final String requestReference,
            @Nonnull final UserIdentity userIdentity,
            @Nonnull final String upc,
            @Nonnull final String billerId,
            @Nonnull final Restrictions restrictions,
            @Nonnull final String userEmail) {
        this.brand = brand;
        this.requestReference = requestReference;
        this.userIdentity = userIdentity;
        this.upc = upc;
        this.billerId = billerId;
        this.restrictions = restrictions;
        this.userEmail = userEmail;
    }

    @Nonnull
    public String getBillerId() {
        return billerId;
    }

    @Nonnull
    public String getBrand() {
        return brand;
    }

    @Nonnull
    public String getRequestReference() {
        return requestReference;
    }

    @Nonnull
    public Restrictions getRestrictions() {
        return restrictions;
    }

    @Nonnull
    public String getUpc() {
        return upc;
    }

    @Nonnull
    public String getUserEmail() {
        return userEmail;
    }

    @Nonnull
    public UserIdentity getUserIdentity() {
        return userIdentity;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final InCommBarcodeRequest that = (InCommBarcodeRequest) o;
        // equals is called directly on each of this object's fields, so they must be non-null
        // here.
        return brand.equals(that.brand)
                && requestReference.equals(that.requestReference)
                && userIdentity.equals(that.userIdentity)
                && upc.equals(that.upc)
                && billerId.equals(that.billerId)
                && restrictions.equals(that.restrictions)
                && userEmail.equals(that.userEmail);
    }

    @Override
    public int hashCode() {
        // The hash arguments follow field order and use the same seven fields as equals.
        return Objects.hash(brand, requestReference, userIdentity, upc, billerId, restrictions,
                userEmail);
    }
}
