/*
 * Immutable holder for four ticket fields, with value-based equality so instances can be compared
 * or used as set or map keys.
 */
package com.talrovo.cordova;

import java.util.Date;
import java.util.Objects;

public class TicketDetailsForShortcut {
	private final Date expectedFinalisationDate;
	private final String productName;
	private final String state;
	private final String ticketId;

	public TicketDetailsForShortcut(Date expectedFinalisationDate, String productName, String state, String ticketId) {
		this.expectedFinalisationDate = expectedFinalisationDate;
		this.productName = productName;
		this.state = state;
		this.ticketId = ticketId;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Using getClass rather than instanceof means a subclass instance never equals a plain
		// one. Objects.equals lets any field be null, and two nulls count as equal.
		if (o == null || getClass() != o.getClass()) return false;
		TicketDetailsForShortcut that = (TicketDetailsForShortcut) o;
		return Objects.equals(expectedFinalisationDate, that.expectedFinalisationDate) &&
				Objects.equals(productName, that.productName) &&
				Objects.equals(state, that.state) &&
				Objects.equals(ticketId, that.ticketId);
	}

	@Override
	public int hashCode() {
		// Hashes the same four fields that equals compares, so equal objects always get equal hash
		// codes.
		return Objects.hash(expectedFinalisationDate, productName, state, ticketId);
	}

	public Date getExpectedFinalisationDate() {
		return expectedFinalisationDate;
	}

	public String getProductName() {
		return productName;
	}

	public String getState() {
		return state;
	}

	public String getTicketId() {
		return ticketId;
	}
}
