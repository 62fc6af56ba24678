/*
 * Holds the activation state of one ticket: fixed settings given at construction (duration in
 * minutes, optional disclaimer, implicit flag) plus a mutable count and timestamps that setters
 * change later. The count is required from the start, while the start, end and first-activation
 * timestamps and the maximum stay null until a setter fills them. Equality and hashing cover all
 * eight fields, so two instances match only when their fixed settings and their current activation
 * state both agree.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.models.common.TextBlock;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ActivationDetails {
    /**
     * Nullable boxed values with no constructor parameter; each stays null until its setter runs.
     */
    private Long activationEndTimestamp;
    private Long activationStartTimestamp;
    private Long firstActivationTimestamp;
    private Integer maxActivations;

    @Nonnull
    private final Integer activationDurationMinutes;

    @Nullable
    private final TextBlock activationDisclaimer;

    /**
     * The only mutable field marked non-null; setActivations replaces it and equals dereferences
     * it directly.
     */
    @Nonnull
    private Integer activations;

    private final boolean implicitActivation;

    /**
     * Shorthand for a ticket with no disclaimer and implicitActivation false.
     */
    public ActivationDetails(@Nonnull final Integer activationDurationMinutes,
                             @Nonnull final Integer activations) {
        this(null, activationDurationMinutes, activations, false);
    }

    public ActivationDetails(@Nullable final TextBlock activationDisclaimer,
                             @Nonnull final Integer activationDurationMinutes,
                             @Nonnull final Integer activations,
                             final boolean implicitActivation) {
        this.activationDurationMinutes = activationDurationMinutes;
        this.activationDisclaimer = activationDisclaimer;
        this.activations = activations;
        this.implicitActivation = implicitActivation;
    }


    /**
     * activationDurationMinutes and activations are compared with .equals on this side, so a null
     * in either throws NullPointerException instead of returning false; the other six fields go
     * through null-tolerant Objects.equals.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        ActivationDetails that = (ActivationDetails) o;
        return implicitActivation == that.implicitActivation &&
            Objects.equals(activationDisclaimer, that.activationDisclaimer) &&
            activationDurationMinutes.equals(that.activationDurationMinutes) &&
            Objects.equals(activationStartTimestamp, that.activationStartTimestamp) &&
            activations.equals(that.activations) &&
            Objects.equals(firstActivationTimestamp, that.firstActivationTimestamp) &&
            Objects.equals(maxActivations, that.maxActivations) &&
            Objects.equals(activationEndTimestamp, that.activationEndTimestamp);
    }

    /**
     * Reads the mutable timestamps, maximum and count, so a setter call on an instance held as a
     * key in a hash-based collection changes its hash, and the collection may then fail to find
     * it.
     */
    @Override
    public int hashCode() {
        return Objects.hash(
            activationDisclaimer,
            activationDurationMinutes,
            implicitActivation,
            activationStartTimestamp,
            activations,
            firstActivationTimestamp,
            maxActivations,
            activationEndTimestamp);
    }

    @Nullable
    public TextBlock getActivationDisclaimer() {
        return activationDisclaimer;
    }

    @Nonnull
    public Integer getActivationDurationMinutes() {
        return activationDurationMinutes;
    }

    public Long getActivationEndTimestamp() {
        return activationEndTimestamp;
    }

    public Long getActivationStartTimestamp() {
        return activationStartTimestamp;
    }

    @Nonnull
    public Integer getActivations() {
        return activations;
    }

    public Long getFirstActivationTimestamp() {
        return firstActivationTimestamp;
    }

    public Integer getMaxActivations() {
        return maxActivations;
    }

    public boolean isImplicitActivation() {
        return implicitActivation;
    }

    public void setActivationEndTimestamp(final Long activationEndTimestamp) {
        this.activationEndTimestamp = activationEndTimestamp;
    }

    public void setActivationStartTimestamp(final Long activationStartTimestamp) {
        this.activationStartTimestamp = activationStartTimestamp;
    }

    public void setActivations(@Nonnull final Integer activations) {
        this.activations = activations;
    }

    public void setFirstActivationTimestamp(final Long firstActivationTimestamp) {
        this.firstActivationTimestamp = firstActivationTimestamp;
    }

    public void setMaxActivations(final Integer maxActivations) {
        this.maxActivations = maxActivations;
    }
}
