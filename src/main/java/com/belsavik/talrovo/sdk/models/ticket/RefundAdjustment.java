/*
 * One line of a refund breakdown: a required Price plus an optional reason string. Two adjustments
 * are equal only when their Prices are equal and their reasons are equal or both null.
 */
package com.belsavik.talrovo.sdk.models.ticket;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class RefundAdjustment {

	@Nullable private final String reason;
	/**
	 * Equality delegates to Price.equals, so both currency and amount must match.
	 */
	@Nonnull private final Price amount;

	public RefundAdjustment(
			@Nullable final String reason,
			@Nonnull final Price amount) {
		this.reason = reason;
		this.amount = amount;
	}

	@Override
	public boolean equals(@Nullable final Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		final RefundAdjustment that = (RefundAdjustment) o;
		return Objects.equals(reason, that.reason) &&
				amount.equals(that.amount);
	}

	@Override
	public int hashCode() {
		return Objects.hash(reason, amount);
	}

	/**
	 * The amount of the adjustment.
	 */
	@Nonnull public Price getAmount() {
		return amount;
	}

	/**
	 * The reason for the adjustment.
	 */
	@Nullable public String getReason() {
		return reason;
	}

}
