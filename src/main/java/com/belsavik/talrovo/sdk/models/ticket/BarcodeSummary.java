/*
 * A shorter barcode description holding only name, symbology and the dynamic flag, without the
 * payload or encoding fields; equality and hashing use all three fields.
 */
package com.belsavik.talrovo.sdk.models.ticket;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class BarcodeSummary {

	@Nullable private final String name;
	@Nonnull private final String symbology;
	private final boolean dynamic;

	public BarcodeSummary(
			@Nullable final String name,
			@Nonnull final String symbology,
			final boolean dynamic) {
		this.name = name;
		this.symbology = symbology;
		this.dynamic = dynamic;
	}

	@Override
	public boolean equals(@Nullable final Object o) {
		if (this == o) {
			return true;
		}
		// Requires an exact class match, so a subclass never equals a BarcodeSummary.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		final BarcodeSummary that = (BarcodeSummary) o;
		// Name may be null and two null names count as equal; symbology is required and is
		// compared directly.
		return dynamic == that.dynamic &&
				Objects.equals(name, that.name) &&
				symbology.equals(that.symbology);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, symbology, dynamic);
	}

	/**
	 * The name of this barcode.
	 */
	@Nullable public String getName() {
		return name;
	}

	/**
	 * The type of the barcode.
	 */
	@Nonnull public String getSymbology() {
		return symbology;
	}

	/**
	 * Whether this barcode is dynamic.
	 */
	public boolean isDynamic() {
		return dynamic;
	}

}
