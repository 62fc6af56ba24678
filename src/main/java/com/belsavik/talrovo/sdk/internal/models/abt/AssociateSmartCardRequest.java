/*
 * Immutable request carrying an inventory control number plus three optional values, with value
 * equality over all four fields so identical requests compare equal.
 */
package com.belsavik.talrovo.sdk.internal.models.abt;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AssociateSmartCardRequest {

    @Nonnull
    private final String inventoryControlNumber;
    @Nullable
    private final String verificationCode;
    @Nullable
    private final String hierarchy;
    @Nullable
    private final String label;

    /**
     * Only inventoryControlNumber is required and the other three may be null; the constructor
     * checks neither.
     */
    public AssociateSmartCardRequest(@Nonnull final String inventoryControlNumber,
            @Nullable final String verificationCode,
            @Nullable final String hierarchy,
            @Nullable final String label) {
        this.inventoryControlNumber = inventoryControlNumber;
        this.verificationCode = verificationCode;
        this.hierarchy = hierarchy;
        this.label = label;
    }

    @Nullable
    public String getHierarchy() {
        return hierarchy;
    }

    @Nonnull
    public String getInventoryControlNumber() {
        return inventoryControlNumber;
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    @Nullable
    public String getVerificationCode() {
        return verificationCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AssociateSmartCardRequest request = (AssociateSmartCardRequest) o;
        // inventoryControlNumber is compared with its own equals, which throws
        // NullPointerException if this instance was built with null despite the annotation. The
        // three optional fields go through Objects.equals, so two nulls count as equal.
        return inventoryControlNumber.equals(request.inventoryControlNumber)
                && Objects.equals(verificationCode, request.verificationCode)
                && Objects.equals(hierarchy, request.hierarchy)
                && Objects.equals(label, request.label);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the four fields equals checks, and a null optional field contributes
        // zero.
        return Objects.hash(inventoryControlNumber, verificationCode, hierarchy, label);
    }
}
