/*
 * Mutable request options for a top-up: supported 3-D Secure versions, an optional autoload
 * threshold and a deprecated autoload id to update. A newly constructed instance has an empty
 * version list and null for both optional fields; callers then use the setters to fill in what
 * they need. Equality covers all three fields.
 */
package com.belsavik.talrovo.sdk.models.storedvalue;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class TopUpOptions {

    /**
     * Starts as an empty list so the getter does not return null even if the setter is never
     * called.
     */
    @Nonnull
    private List<String> supported3DSVersions = new ArrayList<>();

    public void setSupported3DSVersions(@Nonnull final List<String> supported3DSVersions) {
        this.supported3DSVersions = ImmutableLists.copyOf(supported3DSVersions);
    }

    /**
     * null means no threshold is set; equals uses Objects.equals, so two unset thresholds compare
     * equal.
     */
    @Nullable private Long autoloadThreshold;
    @Nullable private String autoloadIdToUpdate;

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final TopUpOptions that = (TopUpOptions) o;
        return Objects.equals(autoloadThreshold, that.autoloadThreshold)
                && Objects.equals(autoloadIdToUpdate, that.autoloadIdToUpdate)
                && Objects.equals(supported3DSVersions, that.supported3DSVersions);
    }

    @Override
    public int hashCode() {
        return Objects.hash(autoloadThreshold, autoloadIdToUpdate, supported3DSVersions);
    }

    @Deprecated
    @Nullable
    public String getAutoloadIdToUpdate() {
        return autoloadIdToUpdate;
    }

    @Nullable
    public Long getAutoloadThreshold() {
        return autoloadThreshold;
    }

    @Nonnull
    public List<String> getSupported3DSVersions() {
        return supported3DSVersions;
    }

    @Deprecated
    public void setAutoloadIdToUpdate(@Nullable final String autoloadIdToUpdate) {
        this.autoloadIdToUpdate = autoloadIdToUpdate;
    }

    public void setAutoloadThreshold(@Nullable final Long autoloadThreshold) {
        this.autoloadThreshold = autoloadThreshold;
    }
}
