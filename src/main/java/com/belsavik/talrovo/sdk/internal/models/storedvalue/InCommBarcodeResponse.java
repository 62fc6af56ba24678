/*
 * Holds a barcode string and its expiration time as a long, as an immutable value compared and
 * hashed on both.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import java.util.Objects;

import javax.annotation.Nonnull;

public class InCommBarcodeResponse {

    @Nonnull
    private final String barcode;
    /**
     * Primitive long, so an expiry value is always present.
     */
    private final long expirationDate;

    public InCommBarcodeResponse(@Nonnull final String barcode, final long expirationDate) {
        this.barcode = barcode;
        this.expirationDate = expirationDate;
    }

    @Nonnull
    public String getBarcode() {
        return barcode;
    }

    public long getExpirationDate() {
        return expirationDate;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final InCommBarcodeResponse that = (InCommBarcodeResponse) o;
        // Objects.equals tolerates a null barcode. expirationDate must match exactly, so the same
        // barcode with a later expiry is a different value.
        return Objects.equals(barcode, that.barcode) && expirationDate == that.expirationDate;
    }

    @Override
    public int hashCode() {
        return Objects.hash(barcode, expirationDate);
    }
}
