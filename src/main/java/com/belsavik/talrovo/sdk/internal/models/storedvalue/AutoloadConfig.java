/*
 * Groups the threshold bounds, the amount bounds and a list of autoload increments into one
 * immutable value. equals and hashCode delegate to those three parts, so two configs match only
 * when all three match.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

public class AutoloadConfig {

    @Nonnull
    private final AutoloadThresholdRestrictions thresholds;
    @Nonnull
    private final AutoloadAmountRestrictions limits;
    /**
     * The list reference is stored as passed. Later changes to the caller's list show through
     * getAutoloadIncrements and alter the results of equals and hashCode.
     */
    @Nonnull
    private final List<Long> autoloadIncrements;

    public AutoloadConfig(
            @Nonnull final AutoloadThresholdRestrictions thresholds,
            @Nonnull final AutoloadAmountRestrictions limits,
            @Nonnull final List<Long> autoloadIncrements) {
        this.thresholds = thresholds;
        this.limits = limits;
        this.autoloadIncrements = autoloadIncrements;
    }

    @Nonnull
    public List<Long> getAutoloadIncrements() {
        return autoloadIncrements;
    }

    @Nonnull
    public AutoloadAmountRestrictions getLimits() {
        return limits;
    }

    @Nonnull
    public AutoloadThresholdRestrictions getThresholds() {
        return thresholds;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final AutoloadConfig that = (AutoloadConfig) o;
        // List equality is element by element in order, so the same increments in a different
        // order make two configs unequal.
        return Objects.equals(thresholds, that.thresholds)
                && Objects.equals(limits, that.limits)
                && Objects.equals(autoloadIncrements, that.autoloadIncrements);
    }

    @Override
    public int hashCode() {
        return Objects.hash(thresholds, limits, autoloadIncrements);
    }
}
