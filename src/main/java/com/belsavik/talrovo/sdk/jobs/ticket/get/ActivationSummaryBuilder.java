/*
 * Collects the fields of an ActivationSummary through chained setters and passes them to its
 * constructor in build(). Each setter stores one value and returns the same builder, so calls can
 * come in any order and a repeated call overwrites the earlier value. build() reads the fields
 * without clearing them, so the builder can be called again and produce further summaries from the
 * same state.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.models.common.TextBlock;
import com.belsavik.talrovo.sdk.models.ticket.ActivationSummary;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Builder class for constructing ActivationSummary objects.
 */
public class ActivationSummaryBuilder {

    private Integer activationsUsed;
    private Integer maxActivations;
    private Integer activationDuration;
    /**
     * The Date and TextBlock values are kept here by reference exactly as the caller passed them.
     */
    private Date firstActivated;
    private Date activationStart;
    private Date activationEnd;
    private TextBlock disclaimer;
    /**
     * Boxed so it can stay unset; build() turns an unset value into false.
     */
    private Boolean eligibleForImplicitActivation;

    /**
     * Set whether the ticket is eligible for implicit activation.
     */
    @Nonnull
    public ActivationSummaryBuilder eligibleForImplicitActivation(final boolean isEligible) {
        // The primitive argument is autoboxed, so once this setter is called the field is never
        // null.
        this.eligibleForImplicitActivation = isEligible;
        return this;
    }

    /**
     * Build and return an ActivationSummary object with the current builder state.
     */
    @Nonnull
    public ActivationSummary build() {
        // Boolean.TRUE.equals maps both null (setter never called) and false to false, so the
        // constructor gets a definite flag with no unboxing NullPointerException. The other fields
        // are passed on unchanged, including any that are still null.
        return new ActivationSummary(activationsUsed, maxActivations, activationDuration,
                this.firstActivated, this.activationStart, this.activationEnd, this.disclaimer,
                Boolean.TRUE.equals(this.eligibleForImplicitActivation));
    }

    @Nonnull
    public ActivationSummaryBuilder activationDuration(@Nonnull Integer activationDuration) {
        this.activationDuration = activationDuration;
        return this;
    }

    @Nonnull
    public ActivationSummaryBuilder activationEnd(@Nullable Date activationEnd) {
        this.activationEnd = activationEnd;
        return this;
    }

    @Nonnull
    public ActivationSummaryBuilder activationStart(@Nullable Date activationStart) {
        this.activationStart = activationStart;
        return this;
    }

    @Nonnull
    public ActivationSummaryBuilder activationsUsed(@Nonnull Integer activationsUsed) {
        this.activationsUsed = activationsUsed;
        return this;
    }

    @Nonnull
    public ActivationSummaryBuilder disclaimer(@Nullable TextBlock disclaimer) {
        this.disclaimer = disclaimer;
        return this;
    }

    @Nonnull
    public ActivationSummaryBuilder firstActivated(@Nullable Date firstActivated) {
        this.firstActivated = firstActivated;
        return this;
    }

    @Nonnull
    public ActivationSummaryBuilder maxActivations(@Nullable Integer maxActivations) {
        this.maxActivations = maxActivations;
        return this;
    }
}
