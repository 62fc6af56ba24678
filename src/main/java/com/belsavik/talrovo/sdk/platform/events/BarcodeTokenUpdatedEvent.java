/*
 * An immutable event that carries an optional BarcodeToken. Equality and the hash code depend only
 * on that token, so two events with equal tokens, or with both tokens null, are equal.
 */
package com.belsavik.talrovo.sdk.platform.events;

import com.belsavik.talrovo.sdk.models.abt.BarcodeToken;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * Event to tell the UI that a Barcode Token should be updated.
 */
public class BarcodeTokenUpdatedEvent implements Event {

    @Nullable
    private final BarcodeToken barcodeToken;

    public BarcodeTokenUpdatedEvent(@Nullable BarcodeToken barcodeToken) {
        this.barcodeToken = barcodeToken;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares runtime classes rather than using instanceof, so an instance of a subclass is
        // never equal to one of this class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BarcodeTokenUpdatedEvent that = (BarcodeTokenUpdatedEvent) o;
        // Objects.equals treats two null tokens as equal and does not throw when only one of them
        // is null.
        return Objects.equals(barcodeToken, that.barcodeToken);
    }

    @Override
    public int hashCode() {
        // With a null token, Objects.hash builds a one-element array holding null and returns 31 *
        // 1 + 0 = 31.
        return Objects.hash(barcodeToken);
    }

    /**
     * @return The updated barcodeToken. Can be null.
     */
    @Nullable
    public BarcodeToken getBarcodeToken() {
        return barcodeToken;
    }
}
