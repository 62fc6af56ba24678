/*
 * Holds a ticket's activation state: how many activations are used and allowed, an activation
 * duration, three optional dates, an optional disclaimer and an implicit-activation flag.
 * Instances come from the public constructor or from builder(). Every field is final and is read
 * only through getters. equals and hashCode cover all eight fields, so two summaries with the same
 * values behave as the same key in hash-based collections.
 */
package com.belsavik.talrovo.sdk.models.ticket;

import com.belsavik.talrovo.sdk.jobs.ticket.get.ActivationSummaryBuilder;
import com.belsavik.talrovo.sdk.models.common.TextBlock;

import java.util.Date;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ActivationSummary {

	@Nonnull private final Integer activationsUsed;
	/**
	 * May be null; equals compares it through Objects.equals, so two null maxima count as equal.
	 */
	@Nullable private final Integer maxActivations;
	@Nonnull private final Integer activationDuration;
	@Nullable private final Date firstActivated;
	@Nullable private final Date activationStart;
	@Nullable private final Date activationEnd;
	@Nullable private final TextBlock activationDisclaimer;
	private final boolean eligibleForImplicitActivation;

	public ActivationSummary(
			@Nonnull final Integer activationsUsed,
			@Nullable final Integer maxActivations,
			@Nonnull final Integer activationDuration,
			@Nullable final Date firstActivated,
			@Nullable final Date activationStart,
			@Nullable final Date activationEnd,
			@Nullable final TextBlock activationDisclaimer,
			final boolean eligibleForImplicitActivation) {
		this.activationsUsed = activationsUsed;
		this.maxActivations = maxActivations;
		this.activationDuration = activationDuration;
		this.firstActivated = firstActivated;
		this.activationStart = activationStart;
		this.activationEnd = activationEnd;
		this.activationDisclaimer = activationDisclaimer;
		this.eligibleForImplicitActivation = eligibleForImplicitActivation;
	}

	/**
	 * Returns a new ActivationSummaryBuilder on each call, so no builder state is shared between
	 * calls.
	 */
	public static ActivationSummaryBuilder builder() {
		return new ActivationSummaryBuilder();
	}

	@Override
	public boolean equals(@Nullable final Object o) {
		if (this == o) {
			return true;
		}
		// Compares exact classes rather than using instanceof, so a subclass instance never equals
		// a plain ActivationSummary and equals stays symmetric.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		final ActivationSummary that = (ActivationSummary) o;
		// The boolean is checked first as a cheap early exit. The two required Integers use their
		// own equals. The nullable fields go through Objects.equals, where null equals null but
		// never equals a value.
		return eligibleForImplicitActivation == that.eligibleForImplicitActivation &&
				activationsUsed.equals(that.activationsUsed) &&
				Objects.equals(maxActivations, that.maxActivations) &&
				activationDuration.equals(that.activationDuration) &&
				Objects.equals(firstActivated, that.firstActivated) &&
				Objects.equals(activationStart, that.activationStart) &&
				Objects.equals(activationEnd, that.activationEnd) &&
				Objects.equals(activationDisclaimer, that.activationDisclaimer);
	}

	@Override
	public int hashCode() {
		// Hashes the same eight fields that equals compares, so equal summaries always produce
		// equal hash codes; Objects.hash boxes the boolean.
		return Objects.hash(
				activationsUsed,
				maxActivations,
				activationDuration,
				firstActivated,
				activationStart,
				activationEnd,
				activationDisclaimer,
				eligibleForImplicitActivation);
	}

	/**
	 * Text detailing any warnings or information pertaining to the activation of a ticket.
	 */
	@Nullable public TextBlock getActivationDisclaimer() {
		return activationDisclaimer;
	}

	/**
	 * The length of time in which a ticket is available after activation.
	 */
	@Nonnull public Integer getActivationDuration() {
		return activationDuration;
	}

	@Nullable public Date getActivationEnd() {
		return activationEnd;
	}

	public @Nullable Date getActivationStart() {
		return activationStart;
	}

	/**
	 * The number of times that a ticket has been activated.
	 */
	@Nonnull public Integer getActivationsUsed() {
		return activationsUsed;
	}

	public @Nullable Date getFirstActivated() {
		return firstActivated;
	}

	/**
	 * The maximum number of times that a ticket may be activated.
	 */
	@Nullable public Integer getMaxActivations() {
		return maxActivations;
	}

	/**
	 * Whether the ticket is eligible to be activated implicitly.
	 */
	public boolean isEligibleForImplicitActivation() {
		return eligibleForImplicitActivation;
	}
}
