/*
 * Turns a list of StationInternal into a list of their Station values; a null list gives an empty
 * list.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.internal.models.brand_data.StationInternal;
import com.belsavik.talrovo.sdk.models.brand_data.Station;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

class StationListBuilder {

	@Nullable
	private List<StationInternal> stationInternalList;

	@Nonnull
	List<Station> build() {
		if (stationInternalList == null) {
			// This empty list is immutable, whereas the non-null path returns a new ArrayList.
			return Collections.emptyList();
		}

		final List<Station> stationsList = new ArrayList<>();
		for (final StationInternal stationInternal : stationInternalList) {
			stationsList.add(stationInternal.getStation());
		}

		return stationsList;
	}

	@Nonnull
	StationListBuilder withStationInternalList(@Nullable final List<StationInternal> stationInternalList) {
		// Keeps the given list reference without copying and returns this for chaining.
		this.stationInternalList = stationInternalList;
		return this;
	}
}
