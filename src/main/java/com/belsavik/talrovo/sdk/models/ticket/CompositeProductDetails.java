/*
 * Value object for a composite product: fare type, name, an optional strapline and a size. The
 * constructor is private, so instances are made only through the nested Builder. Builder setters
 * store values and return the same builder for chaining, and build() passes them to the
 * constructor. equals and hashCode use all four fields.
 */
package com.belsavik.talrovo.sdk.models.ticket;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class CompositeProductDetails {

	@Nonnull private final String fareType;
	@Nonnull private final String name;
	@Nullable private final String productStrapline;
	@Nonnull private final Integer size;

	/**
	 * Private, so instances are created only through Builder.build().
	 */
	private CompositeProductDetails(
			@Nonnull final String fareType,
			@Nonnull final String name,
			@Nullable final String productStrapline,
			@Nonnull final Integer size) {
		this.fareType = fareType;
		this.name = name;
		this.productStrapline = productStrapline;
		this.size = size;
	}

	/**
	 * Each call returns a new, empty builder.
	 */
	public static @Nonnull Builder builder() {
		return new Builder();
	}

	@Override
	public boolean equals(@Nullable final Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		final CompositeProductDetails that = (CompositeProductDetails) o;
		// Every field goes through Objects.equals, so fields that are null on both sides compare
		// as equal.
		return Objects.equals(fareType, that.fareType)
				&& Objects.equals(name, that.name)
				&& Objects.equals(productStrapline, that.productStrapline)
				&& Objects.equals(size, that.size);
	}

	@Override
	public int hashCode() {
		return Objects.hash(fareType, name, productStrapline, size);
	}

	public @Nonnull String getFareType() {
		return fareType;
	}

	public @Nonnull String getName() {
		return name;
	}

	public @Nullable String getProductStrapline() {
		return productStrapline;
	}

	public @Nonnull Integer getSize() {
		return size;
	}

	/**
	 * A mutable builder: calling build() more than once yields separate objects that carry
	 * whatever values have been set so far.
	 */
	public static final class Builder {

		private String fareType;
		private String productName;
		private Integer size;
		private String ticketStrapline;

		private Builder() {
		}

		public @Nonnull CompositeProductDetails build() {
			// The builder's names differ from the model's: productName becomes name and
			// ticketStrapline becomes productStrapline. For example, ticketStrapline("Off-peak")
			// followed by build() gives getProductStrapline() equal to "Off-peak".
			return new CompositeProductDetails(fareType, productName, ticketStrapline, size);
		}

		public @Nonnull Builder fareType(@Nonnull final String fareType) {
			this.fareType = fareType;
			return this;
		}

		public @Nonnull Builder productName(@Nonnull final String productName) {
			this.productName = productName;
			return this;
		}

		public @Nonnull Builder size(@Nonnull final Integer size) {
			this.size = size;
			return this;
		}

		public @Nonnull Builder ticketStrapline(@Nonnull final String ticketStrapline) {
			this.ticketStrapline = ticketStrapline;
			return this;
		}

	}

}
