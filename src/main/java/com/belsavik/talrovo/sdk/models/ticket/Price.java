/*
 * An amount paired with a currency code; both are required and fixed at construction. Together
 * they define equality, so equal amounts in different currencies are different prices.
 */
package com.belsavik.talrovo.sdk.models.ticket;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Price {

	@Nonnull private final String currencyCode;
	/**
	 * A whole-number Integer amount; this class applies no scaling or rounding to it.
	 */
	@Nonnull private final Integer amount;

	public Price(
			@Nonnull final String currencyCode,
			@Nonnull final Integer amount) {
		this.currencyCode = currencyCode;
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
		final Price price = (Price) o;
		return currencyCode.equals(price.currencyCode) &&
				amount.equals(price.amount);
	}

	@Override
	public int hashCode() {
		return Objects.hash(currencyCode, amount);
	}

	/**
	 * The amount of the price.
	 */
	@Nonnull public Integer getAmount() {
		return amount;
	}

	/**
	 * The currency code.
	 */
	@Nonnull public String getCurrencyCode() {
		return currencyCode;
	}

}
