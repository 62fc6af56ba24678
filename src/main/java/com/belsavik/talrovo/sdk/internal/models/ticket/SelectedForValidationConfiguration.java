/*
 * Resolved validation settings: an int colour, an unsynced-activation flag and a recent-activation
 * duration, all primitives so every value is always present. The nested Builder collects nullable
 * values, and build() replaces each one left null with the matching class default. A Builder can
 * also be seeded from an existing configuration so one value can be changed and the configuration
 * rebuilt. Instances are immutable, and equality and hash cover all three fields.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import java.util.Objects;

import javax.annotation.Nullable;

public class SelectedForValidationConfiguration {
    /**
     * build() reads these statics each time it runs, so it uses whatever values they hold at that
     * moment.
     */
    public static int DEFAULT_COLOUR = 0xFFF7A81B;
    public static boolean DEFAULT_UNSYNCED_ACTIVATION_ENABLED = false;
    public static long DEFAULT_RECENT_ACTIVATION_DURATION_IN_SECONDS = 0;

    private final int colour;
    private final boolean unsyncedActivationEnabled;
    private final long recentActivationDurationInSeconds;

    public SelectedForValidationConfiguration(
            int colour,
            boolean unsyncedActivationEnabled,
            long recentActivationDurationInSeconds) {
        this.colour = colour;
        this.unsyncedActivationEnabled = unsyncedActivationEnabled;
        this.recentActivationDurationInSeconds = recentActivationDurationInSeconds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SelectedForValidationConfiguration that = (SelectedForValidationConfiguration) o;
        return colour == that.colour &&
                unsyncedActivationEnabled == that.unsyncedActivationEnabled &&
                recentActivationDurationInSeconds == that.recentActivationDurationInSeconds;
    }

    @Override
    public int hashCode() {
        // Boxes the three primitives and hashes the same fields equals compares.
        return Objects.hash(colour, unsyncedActivationEnabled, recentActivationDurationInSeconds);
    }

    public int getColour() {
        return colour;
    }

    public long getRecentActivationDurationInSeconds() {
        return recentActivationDurationInSeconds;
    }

    public boolean isUnsyncedActivationEnabled() {
        return unsyncedActivationEnabled;
    }

    /**
     * Each field stays null until a setter or the copy constructor fills it; null means build()
     * uses the default.
     */
    public static class Builder {
        @Nullable
        private Integer colour;
        @Nullable
        private Boolean unsyncedActivationEnabled;
        @Nullable
        private Long recentActivationDurationInSeconds;

        public Builder() {
        }

        /**
         * Copies all three values, so every field is non-null afterwards and calling build() right
         * away returns a configuration equal to the source.
         */
        public Builder(SelectedForValidationConfiguration selectedForValidationBrandConfig) {
            colour = selectedForValidationBrandConfig.getColour();
            unsyncedActivationEnabled = selectedForValidationBrandConfig.isUnsyncedActivationEnabled();
            recentActivationDurationInSeconds = selectedForValidationBrandConfig.getRecentActivationDurationInSeconds();
        }

        /**
         * For example, new Builder().setRecentActivationDurationInSeconds(30L).build() gives
         * DEFAULT_COLOUR, false and 30, because only the duration was set.
         */
        public SelectedForValidationConfiguration build() {
            return new SelectedForValidationConfiguration(
                    colour != null ? colour : DEFAULT_COLOUR,
                    unsyncedActivationEnabled != null ? unsyncedActivationEnabled : DEFAULT_UNSYNCED_ACTIVATION_ENABLED,
                    recentActivationDurationInSeconds != null ? recentActivationDurationInSeconds : DEFAULT_RECENT_ACTIVATION_DURATION_IN_SECONDS
            );
        }

        /**
         * Passing null clears an earlier value, so build() falls back to the default; each setter
         * returns this so calls can be chained.
         */
        public Builder setColour(@Nullable Integer colour) {
            this.colour = colour;
            return this;
        }

        public Builder setRecentActivationDurationInSeconds(
                @Nullable Long recentActivationDurationInSeconds) {
            this.recentActivationDurationInSeconds = recentActivationDurationInSeconds;
            return this;
        }

        public Builder setUnsyncedActivationEnabled(@Nullable Boolean unsyncedActivationEnabled) {
            this.unsyncedActivationEnabled = unsyncedActivationEnabled;
            return this;
        }
    }
}
