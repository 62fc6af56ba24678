/*
 * Pairs a masked card number with a card type string; both are required and both decide equality
 * and the hash code.
 */
package com.belsavik.talrovo.sdk.models.ticket;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PaymentCardInfo {

	@Nonnull private final String maskedPan;
	@Nonnull private final String paymentCardType;

	public PaymentCardInfo(
			@Nonnull final String maskedPan,
			@Nonnull final String paymentCardType) {
		this.maskedPan = maskedPan;
		this.paymentCardType = paymentCardType;
	}

	@Override
	public boolean equals(@Nullable final Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		final PaymentCardInfo that = (PaymentCardInfo) o;
		// Both fields are compared with String.equals, so a difference in letter case makes two
		// infos unequal.
		return maskedPan.equals(that.maskedPan) &&
				paymentCardType.equals(that.paymentCardType);
	}

	@Override
	public int hashCode() {
		return Objects.hash(maskedPan, paymentCardType);
	}

	@Nonnull public String getMaskedPan() {
		return maskedPan;
	}

	@Nonnull public String getPaymentCardType() {
		return paymentCardType;
	}

}
