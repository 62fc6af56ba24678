/*
 * Immutable holder of three optional settings: a colour string, an unsynced-activation flag and a
 * recent-activation duration in seconds. Boxed types let null mean "not supplied", which stays
 * distinct from false or zero. Equality and hash go through the Objects helpers, so any field may
 * be null and two nulls compare equal.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import java.util.Objects;

import javax.annotation.Nullable;

public class SelectedForValidationBrandConfiguration {
    @Nullable
    private final String color;
    /**
     * Null means the flag was absent; it is not the same as false.
     */
    @Nullable
    private final Boolean unsyncedActivationEnabled;
    /**
     * Duration counted in seconds; null means no value was given, which is different from 0.
     */
    @Nullable
    private final Long recentActivationDurationInSeconds;

    public SelectedForValidationBrandConfiguration(
            @Nullable String color,
            @Nullable Boolean unsyncedActivationEnabled,
            @Nullable Long recentActivationDurationInSeconds) {
        this.color = color;
        this.unsyncedActivationEnabled = unsyncedActivationEnabled;
        this.recentActivationDurationInSeconds = recentActivationDurationInSeconds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SelectedForValidationBrandConfiguration that = (SelectedForValidationBrandConfiguration) o;
        // Every field may be null, so each comparison goes through Objects.equals rather than a
        // direct equals call.
        return Objects.equals(color, that.color) &&
                Objects.equals(unsyncedActivationEnabled, that.unsyncedActivationEnabled) &&
                Objects.equals(recentActivationDurationInSeconds, that.recentActivationDurationInSeconds);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, unsyncedActivationEnabled, recentActivationDurationInSeconds);
    }

    @Nullable
    public String getColor() {
        return color;
    }

    @Nullable
    public Long getRecentActivationDurationInSeconds() {
        return recentActivationDurationInSeconds;
    }

    @Nullable
    public Boolean getUnsyncedActivationEnabled() {
        return unsyncedActivationEnabled;
    }
}
