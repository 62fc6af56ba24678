/*
 * Describes what a refund would do for a group of tickets. It holds the purchase and refund
 * prices, the adjustments between them, which ticket ids can and cannot be refunded, and
 * identifiers for the purchase. The constructor passes each of the three lists through
 * ImmutableLists.copyOf and keeps the results; every other value is stored as given. Getters
 * return these stored values, and equals and hashCode use all nine fields.
 */
package com.belsavik.talrovo.sdk.models.ticket;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class RefundPreview {

	@Nonnull private final String groupId;
	@Nonnull private final Price purchasePrice;
	@Nonnull private final Price refundAmount;
	@Nonnull private final List<RefundAdjustment> refundAdjustments;
	@Nonnull private final List<String> refundableTicketIds;
	@Nonnull private final List<String> nonRefundableTicketIds;
	@Nonnull private final String purchaseId;
	@Nullable private final String purchaseChannel;
	@Nullable private final String purchasePartner;

	public RefundPreview(
			@Nonnull final String groupId,
			@Nonnull final Price purchasePrice,
			@Nonnull final Price refundAmount,
			@Nonnull final List<RefundAdjustment> refundAdjustments,
			@Nonnull final List<String> refundableTicketIds,
			@Nonnull final List<String> nonRefundableTicketIds,
			@Nonnull final String purchaseId,
			@Nullable final String purchaseChannel,
			@Nullable final String purchasePartner) {
		this.groupId = groupId;
		this.purchasePrice = purchasePrice;
		this.refundAmount = refundAmount;
		// Stores what ImmutableLists.copyOf returns, not the argument itself; the three list
		// getters return these stored results.
		this.refundAdjustments = ImmutableLists.copyOf(refundAdjustments);
		this.refundableTicketIds = ImmutableLists.copyOf(refundableTicketIds);
		this.nonRefundableTicketIds = ImmutableLists.copyOf(nonRefundableTicketIds);
		this.purchaseId = purchaseId;
		this.purchaseChannel = purchaseChannel;
		this.purchasePartner = purchasePartner;
	}

	@Override
	public boolean equals(@Nullable final Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		final RefundPreview that = (RefundPreview) o;
		// The lists are compared with List.equals, so order matters: the same ticket ids in a
		// different order make two previews unequal. Only purchaseChannel and purchasePartner are
		// nullable, so only they go through Objects.equals.
		return groupId.equals(that.groupId) &&
				purchasePrice.equals(that.purchasePrice) &&
				refundAmount.equals(that.refundAmount) &&
				refundAdjustments.equals(that.refundAdjustments) &&
				refundableTicketIds.equals(that.refundableTicketIds) &&
				nonRefundableTicketIds.equals(that.nonRefundableTicketIds) &&
				purchaseId.equals(that.purchaseId) &&
				Objects.equals(purchaseChannel, that.purchaseChannel) &&
				Objects.equals(purchasePartner, that.purchasePartner);
	}

	@Override
	public int hashCode() {
		// Hashes the same nine fields that equals compares; a list's hash code also depends on
		// element order, which matches List.equals.
		return Objects.hash(groupId,
				purchasePrice,
				refundAmount,
				refundAdjustments,
				refundableTicketIds,
				nonRefundableTicketIds,
				purchaseId,
				purchaseChannel,
				purchasePartner);
	}

	/**
	 * Uniquely identifies a group of tickets that are able to be refunded.
	 */
	@Nonnull public String getGroupId() {
		return groupId;
	}

	/**
	 * Returns the list held from the constructor's copyOf call.
	 */
	@Nonnull public List<String> getNonRefundableTicketIds() {
		return nonRefundableTicketIds;
	}

	@Nullable public String getPurchaseChannel() {
		return purchaseChannel;
	}

	@Nonnull public String getPurchaseId() {
		return purchaseId;
	}

	@Nullable public String getPurchasePartner() {
		return purchasePartner;
	}

	/**
	 * The original purchase price of the ticket.
	 */
	@Nonnull public Price getPurchasePrice() {
		return purchasePrice;
	}

	/**
	 * The adjustments that make up the breakdown of the refund.
	 */
	@Nonnull public List<RefundAdjustment> getRefundAdjustments() {
		return refundAdjustments;
	}

	/**
	 * The amount the user will be refunded.
	 */
	@Nonnull public Price getRefundAmount() {
		return refundAmount;
	}

	/**
	 * The list of ticket ids which can be refunded.
	 */
	@Nonnull public List<String> getRefundableTicketIds() {
		return refundableTicketIds;
	}

}
