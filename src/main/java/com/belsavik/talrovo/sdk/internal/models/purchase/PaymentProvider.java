/*
 * Pairs a label with a type string as an immutable value that equals another only when both
 * strings match.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import javax.annotation.Nonnull;

public class PaymentProvider {
    @Nonnull
    final private String label;
    @Nonnull
    final private String type;

    public PaymentProvider(@Nonnull String label, @Nonnull String type) {
        this.label = label;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PaymentProvider that = (PaymentProvider) o;
        // Both fields are dereferenced with no null check, so a null label or type makes equals
        // and hashCode throw NullPointerException.
        if (!label.equals(that.label)) {
            return false;
        }
        return type.equals(that.type);
    }

    @Override
    public int hashCode() {
        int result = label.hashCode();
        // Example: label "a" hashes to 97 and type "b" to 98, giving 31 * 97 + 98 = 3105.
        result = (31 * result) + (type.hashCode());
        return result;
    }

    @Nonnull
    public String getLabel() {
        return label;
    }

    @Nonnull
    public String getType() {
        return type;
    }
}
