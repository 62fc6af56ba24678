/*
 * Holds mutable settings for a purchase: an optional effective purchase date and the list of
 * supported 3DS versions. Callers fill in the values through setters before use. Equality and
 * hashing compare both fields by value.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PurchaseOptions {
    @Nullable
    private Date effectivePurchaseDate;

    /**
     * Starts as an empty ArrayList, so the getter never returns null, even before the setter is
     * called.
     */
    @Nonnull
    private List<String> supported3DSVersions = new ArrayList<>();

    public void setSupported3DSVersions(@Nonnull final List<String> versions) {
        // Replaces the whole list with the result of ImmutableLists.copyOf. Earlier values are not
        // merged.
        this.supported3DSVersions = ImmutableLists.copyOf(versions);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PurchaseOptions that = (PurchaseOptions) o;
        return Objects.equals(effectivePurchaseDate, that.effectivePurchaseDate)
            && supported3DSVersions.equals(that.supported3DSVersions);
    }

    @Override
    public int hashCode() {
        return Objects.hash(effectivePurchaseDate, supported3DSVersions);
    }

    @Nullable
    public Date getEffectivePurchaseDate() {
        return effectivePurchaseDate;
    }

    @Nonnull
    public List<String> getSupported3DSVersions() {
        return supported3DSVersions;
    }

    /**
     * Stores the given Date reference itself, so a later change to that Date object by the caller
     * is seen here and by equals.
     */
    public void setEffectivePurchaseDate(@Nullable Date effectivePurchaseDate) {
        this.effectivePurchaseDate = effectivePurchaseDate;
    }
}
