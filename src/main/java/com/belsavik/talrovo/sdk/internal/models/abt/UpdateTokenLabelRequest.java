/*
 * Immutable request holding only the new label; which token it is for is not part of it, so
 * equality and hashing rest on the label alone.
 */
package com.belsavik.talrovo.sdk.internal.models.abt;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * Request to give one of the account's tokens a new label.
 */
public class UpdateTokenLabelRequest {

    @Nullable
    private final String label;

    public UpdateTokenLabelRequest(@Nullable final String label) {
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
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Two requests with null labels are equal.
        return Objects.equals(label, ((UpdateTokenLabelRequest) o).label);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null label, consistent with equals.
        return Objects.hashCode(label);
    }
}
