/*
 * Describes one barcode of a ticket: its payload, three required descriptor strings, an optional
 * name, and primary and dynamic flags. All seven fields are set in the constructor and then only
 * read. equals and hashCode use every field, so two barcodes match only when payload, encodings,
 * symbology, name and both flags all agree.
 */
package com.belsavik.talrovo.sdk.models.ticket;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Barcode {

	/**
	 * The barcode content itself; it is required and is compared with String.equals.
	 */
	@Nonnull private final String payload;
	@Nonnull private final String encodingType;
	@Nonnull private final String encodingFormat;
	@Nonnull private final String symbology;
	@Nullable private final String name;
	private final boolean primary;
	private final boolean dynamic;

	public Barcode(
			@Nonnull final String payload,
			@Nonnull final String encodingType,
			@Nonnull final String encodingFormat,
			@Nonnull final String symbology,
			@Nullable final String name,
			final boolean primary,
			final boolean dynamic) {
		this.payload = payload;
		this.encodingType = encodingType;
		this.encodingFormat = encodingFormat;
		this.symbology = symbology;
		this.name = name;
		this.primary = primary;
		this.dynamic = dynamic;
	}

	@Override
	public boolean equals(@Nullable final Object o) {
		if (this == o) {
			return true;
		}
		// Requires an exact class match, so a subclass instance never equals a plain Barcode.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		final Barcode barcode = (Barcode) o;
		// The flags are compared before the strings as a cheap early exit. Only name may be null,
		// so only name goes through Objects.equals. For example, two barcodes that differ only in
		// primary are unequal.
		return primary == barcode.primary &&
				dynamic == barcode.dynamic &&
				payload.equals(barcode.payload) &&
				encodingType.equals(barcode.encodingType) &&
				encodingFormat.equals(barcode.encodingFormat) &&
				symbology.equals(barcode.symbology) &&
				Objects.equals(name, barcode.name);
	}

	@Override
	public int hashCode() {
		// Uses the same seven fields as equals, so equal barcodes always have equal hash codes.
		return Objects.hash(payload, encodingType, encodingFormat, symbology, name, primary, dynamic);
	}

	@Nonnull public String getEncodingFormat() {
		return encodingFormat;
	}

	/**
	 * The type of encoding that this barcode uses.
	 */
	@Nonnull public String getEncodingType() {
		return encodingType;
	}

	/**
	 * The name of this barcode.
	 */
	@Nullable public String getName() {
		return name;
	}

	@Nonnull public String getPayload() {
		return payload;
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

	/**
	 * Whether this barcode is the primary barcode of the ticket.
	 */
	public boolean isPrimary() {
		return primary;
	}

}
