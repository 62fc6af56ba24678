/*
 * Holds a barcode payload string and its expiration date, both required and fixed at construction,
 * and compares them together in equals and hashCode.
 */
package com.belsavik.talrovo.sdk.models.storedvalue;

import com.belsavik.talrovo.sdk.helpers.CopyUtils;

import java.util.Date;
import java.util.Objects;

import javax.annotation.Nonnull;

public class InCommBarcode {
    @Nonnull
    private final String payload;
    @Nonnull
    private final Date expirationDate;

    public InCommBarcode(
            @Nonnull final String payload,
            @Nonnull final Date expirationDate
    ) {
        this.payload = payload;
        this.expirationDate = expirationDate;
    }

    @Nonnull
    public Date getExpirationDate() {
        // Returns CopyUtils.copyOf applied to the stored date rather than the field itself, while
        // equals and hashCode read the field directly.
        return CopyUtils.copyOf(expirationDate);
    }

    @Nonnull
    public String getPayload() {
        return payload;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final InCommBarcode that = (InCommBarcode) o;
        // Two barcodes are equal when payload and expirationDate match, and Date equality means
        // the same millisecond instant.
        return Objects.equals(payload, that.payload) &&
                Objects.equals(expirationDate, that.expirationDate);
    }

    @Override
    public int hashCode() {
        return Objects.hash(payload, expirationDate);
    }
}
