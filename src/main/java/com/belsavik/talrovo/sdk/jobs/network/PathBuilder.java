/*
 * Fills placeholder tokens such as {userId} in a path template and returns the result. Each setter
 * replaces its token in the current path and returns the same builder, so calls chain and build
 * returns whatever has been substituted so far. Any token whose setter is never called stays in
 * the output literally.
 */
package com.belsavik.talrovo.sdk.jobs.network;

import javax.annotation.Nonnull;

public class PathBuilder {

	@Nonnull
	private String path;

	public PathBuilder(@Nonnull final String path) {
		this.path = path;
	}

	@Nonnull
	public PathBuilder setAccountId(@Nonnull final String accountId) {
		// String.replace changes every occurrence. For example, "/accounts/{accountId}/orders"
		// with "7" becomes "/accounts/7/orders", and a template without the token is left
		// unchanged. Values are inserted without URL encoding. A value that itself contains a
		// later token, such as "{brandId}", would be replaced again by that later setter.
		path = path.replace("{accountId}", accountId);
		return this;
	}

	@Nonnull
	public PathBuilder setBrandId(@Nonnull final String brandId) {
		path = path.replace("{brandId}", brandId);
		return this;
	}

	@Nonnull
	public PathBuilder setGroupId(@Nonnull final String groupId) {
		path = path.replace("{groupId}", groupId);
		return this;
	}

	@Nonnull
	public PathBuilder setOrderId(@Nonnull final String orderId) {
		path = path.replace("{orderId}", orderId);
		return this;
	}

	@Nonnull
	public PathBuilder setPurchaseId(@Nonnull final String purchaseId) {
		path = path.replace("{purchaseId}", purchaseId);
		return this;
	}

	@Nonnull
	public PathBuilder setRequestReference(@Nonnull final String requestReference) {
		path = path.replace("{requestReference}", requestReference);
		return this;
	}

	@Nonnull
	public PathBuilder setTokenId(@Nonnull final String tokenId) {
		path = path.replace("{tokenId}", tokenId);
		return this;
	}

	@Nonnull
	public PathBuilder setUserId(@Nonnull final String userId) {
		path = path.replace("{userId}", userId);
		return this;
	}

	@Nonnull
	public String build() {
		return path;
	}
}
