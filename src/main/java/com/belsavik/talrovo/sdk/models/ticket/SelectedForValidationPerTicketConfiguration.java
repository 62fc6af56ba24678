/*
 * A mutable settings holder with no explicit constructor: all three fields start null and are
 * filled in through setters. equals and hashCode read the current field values. An instance that
 * changes after being placed in a hash-based collection may no longer be found there.
 */
package com.belsavik.talrovo.sdk.models.ticket;

import java.util.Objects;

import javax.annotation.Nullable;

public class SelectedForValidationPerTicketConfiguration {

	@Nullable private Integer colour;
	@Nullable private Long recentActivationDurationInSeconds;
	@Nullable private Boolean unsyncedActivationEnabled;

	@Override
	public boolean equals(@Nullable final Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		final SelectedForValidationPerTicketConfiguration that =
				(SelectedForValidationPerTicketConfiguration) o;
		return Objects.equals(colour, that.colour) &&
				Objects.equals(unsyncedActivationEnabled, that.unsyncedActivationEnabled) &&
				Objects.equals(recentActivationDurationInSeconds, that.recentActivationDurationInSeconds);
	}

	@Override
	public int hashCode() {
		return Objects
				.hash(colour, unsyncedActivationEnabled, recentActivationDurationInSeconds);
	}

	@Nullable public Integer getColour() {
		return colour;
	}

	/**
	 * The duration in seconds as a Long; it is null until setRecentActivationDurationInSeconds is
	 * called.
	 */
	@Nullable public Long getRecentActivationDurationInSeconds() {
		return recentActivationDurationInSeconds;
	}

	/**
	 * Returns the boxed value, which is null until setUnsyncedActivationEnabled is called.
	 * Unboxing it directly in a condition throws NullPointerException when the value is unset.
	 */
	@Nullable public Boolean isUnsyncedActivationEnabled() {
		return unsyncedActivationEnabled;
	}

	public void setColour(@Nullable final Integer colour) {
		this.colour = colour;
	}

	public void setRecentActivationDurationInSeconds(
			@Nullable final Long recentActivationDurationInSeconds) {
		this.recentActivationDurationInSeconds = recentActivationDurationInSeconds;
	}

	public void setUnsyncedActivationEnabled(@Nullable final Boolean unsyncedActivationEnabled) {
		this.unsyncedActivationEnabled = unsyncedActivationEnabled;
	}

}
