/*
 * Wraps a single boolean flag sent with a top-up request. The flag is compared by value in equals
 * and hashed through Objects.hash, which boxes it to Boolean.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import java.util.Objects;

public class TopUpRequestMetadata {

    private final boolean mitSetupPayment;

    public TopUpRequestMetadata(final boolean mitSetupPayment) {
        this.mitSetupPayment = mitSetupPayment;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final TopUpRequestMetadata that = (TopUpRequestMetadata) o;

        // Two instances holding the same flag are equal, so by equality there are only two
        // distinct values of this class.
        return mitSetupPayment == that.mitSetupPayment;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mitSetupPayment);
    }

    public boolean isMitSetupPayment() {
        return mitSetupPayment;
    }
}
