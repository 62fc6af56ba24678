package com.belsavik.talrovo.sdk.jobs.network.aeg;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AEGUrlBuilder {

	@Nullable
	private String brandId;
	@Nullable
	private String hostname;
	@Nullable
	private String path;

	@Nonnull
	public String build() {
		// Hostname is checked first, then brandId, then path, so with several unset only the first
		// one's message appears.
		if (hostname == null) {
			throw new RuntimeException("hostname cannot be null");
		} else if (brandId == null) {
			throw new RuntimeException("brandId cannot be null");
		} else if (path == null) {
			throw new RuntimeException("path cannot be null");
		}
		final StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append("https://").append(hostname).append("/edge/v4/").append(brandId);
		// A slash is added only when missing, so "orders" and "/orders" both give ".../b/orders".
		// An empty path ends the URL with a trailing slash.
		if (!path.startsWith("/")) {
			urlBuilder.append("/");
		}
		urlBuilder.append(path);
		return urlBuilder.toString();
	}

	@Nonnull
	public AEGUrlBuilder setBrandId(@Nonnull final String brandId) {
		this.brandId = brandId;
		return this;
	}

	@Nonnull
	public AEGUrlBuilder setHostname(@Nonnull final String hostname) {
		this.hostname = hostname;
		return this;
	}

	@Nonnull
	public AEGUrlBuilder setPath(@Nonnull final String path) {
		this.path = path;
		return this;
	}
}
