/*
 * Holds a required formFactor string and the optional fpanLast4 and dpanLast4 strings, with value
 * equality over all three.
 */
package com.belsavik.talrovo.sdk.models.abt;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class EMVTokenInfo {
    @Nonnull
    private final String formFactor;

    @Nullable
    private final String fpanLast4;

    @Nullable
    private final String dpanLast4;

    public EMVTokenInfo(
            @Nonnull final String formFactor,
            @Nullable final String fpanLast4,
            @Nullable final String dpanLast4
    ) {
        // Nothing here checks the length or content of any of the three strings; each is stored as
        // given.
        this.formFactor = formFactor;
        this.fpanLast4 = fpanLast4;
        this.dpanLast4 = dpanLast4;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EMVTokenInfo that = (EMVTokenInfo) o;
        // All three fields go through Objects.equals, so two null fpanLast4 or dpanLast4 values
        // match. The hash code combines the same three fields.
        return Objects.equals(formFactor, that.formFactor) &&
                Objects.equals(fpanLast4, that.fpanLast4) &&
                Objects.equals(dpanLast4, that.dpanLast4);
    }

    @Override
    public int hashCode() {
        return Objects.hash(formFactor, fpanLast4, dpanLast4);
    }

    @Nullable
    public String getDpanLast4() {
        return dpanLast4;
    }

    @Nonnull
    public String getFormFactor() {
        return formFactor;
    }

    @Nullable
    public String getFpanLast4() {
        return fpanLast4;
    }
}
