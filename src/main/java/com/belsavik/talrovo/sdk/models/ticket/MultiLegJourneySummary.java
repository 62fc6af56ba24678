/*
 * Records a ticket's place in a multi-leg journey: a required journey id plus optional agency ids
 * for the previous and next transfer. All fields are fixed at construction. Equality and hashing
 * cover all three fields, so two summaries match only when the journey id and both transfer agency
 * ids match.
 */
package com.belsavik.talrovo.sdk.models.ticket;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class MultiLegJourneySummary {

	@Nonnull private final String multiLegJourneyId;
	@Nullable private final String previousTransferAgencyId;
	/**
	 * May be null; equals treats two null values as equal.
	 */
	@Nullable private final String nextTransferAgencyId;

	public MultiLegJourneySummary(
			@Nonnull final String multiLegJourneyId,
			@Nullable final String previousTransferAgencyId,
			@Nullable final String nextTransferAgencyId) {
		this.multiLegJourneyId = multiLegJourneyId;
		this.previousTransferAgencyId = previousTransferAgencyId;
		this.nextTransferAgencyId = nextTransferAgencyId;
	}

	@Override
	public boolean equals(@Nullable final Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		final MultiLegJourneySummary that = (MultiLegJourneySummary) o;
		// Uses Objects.equals even for the required journey id, so the comparison does not
		// dereference any field directly.
		return Objects.equals(multiLegJourneyId, that.multiLegJourneyId) &&
				Objects.equals(previousTransferAgencyId, that.previousTransferAgencyId) &&
				Objects.equals(nextTransferAgencyId, that.nextTransferAgencyId);
	}

	@Override
	public int hashCode() {
		return Objects.hash(multiLegJourneyId, previousTransferAgencyId, nextTransferAgencyId);
	}

	@Nonnull public String getMultiLegJourneyId() {
		return multiLegJourneyId;
	}

	@Nullable public String getNextTransferAgencyId() {
		return nextTransferAgencyId;
	}

	@Nullable public String getPreviousTransferAgencyId() {
		return previousTransferAgencyId;
	}

}
