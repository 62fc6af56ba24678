/*
 * Immutable request carrying only an optional label, compared and hashed by that label alone.
 */
package com.belsavik.talrovo.sdk.internal.models.abt;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * Request to enrol the logged-in account in the barcode token scheme, under an optional label.
 */
public class EnrolBarcodeTokenRequest {

    @Nullable
    private final String label;

    public EnrolBarcodeTokenRequest(@Nullable final String label) {
        this.label = label;
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class match, so a subclass instance never equals this request.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Objects.equals counts two null labels as equal, so two unlabelled requests are equal.
        return Objects.equals(label, ((EnrolBarcodeTokenRequest) o).label);
    }

    @Override
    public int hashCode() {
        // A null label hashes to 0, in step with equals.
        return Objects.hashCode(label);
    }
}
