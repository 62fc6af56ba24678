/*
 * Carries the optional changes to an autoload: a new threshold, amount or status, any of which may
 * be null. The getters return the fields unchanged, and equality and hashing treat two nulls in
 * the same slot as matching.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import com.belsavik.talrovo.sdk.models.common.Money;

import java.util.Objects;

import javax.annotation.Nullable;

public class AutoloadUpdateRequestBody {

    @Nullable
    private final Money threshold;
    @Nullable
    private final Money amount;
    @Nullable
    private final String status;

    /**
     * Every argument may be null, so a body with all three fields null is allowed and equals
     * another all-null body.
     */
    public AutoloadUpdateRequestBody(@Nullable final Money threshold,
                                     @Nullable final Money amount,
                                     @Nullable final String status) {
        this.threshold = threshold;
        this.amount = amount;
        this.status = status;
    }

    @Nullable
    public Money getAmount() {
        return amount;
    }

    @Nullable
    public String getStatus() {
        return status;
    }

    @Nullable
    public Money getThreshold() {
        return threshold;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final AutoloadUpdateRequestBody that = (AutoloadUpdateRequestBody) o;
        return Objects.equals(threshold, that.threshold)
                && Objects.equals(amount, that.amount)
                && Objects.equals(status, that.status);
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts null elements and counts each one as zero, so all-null bodies hash
        // alike.
        return Objects.hash(threshold, amount, status);
    }
}
