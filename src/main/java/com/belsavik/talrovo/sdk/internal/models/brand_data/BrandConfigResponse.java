package com.belsavik.talrovo.sdk.internal.models.brand_data;

import javax.annotation.Nullable;

/**
 * The brand configuration from brand data. The currency code is null when the document leaves it
 * out.
 */
public class BrandConfigResponse {

    @Nullable
    private final String currencyCode;

    public BrandConfigResponse(@Nullable final String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * Check for null before use. For instance, java.util.Currency.getInstance throws on null.
     */
    @Nullable
    public String getCurrencyCode() {
        return currencyCode;
    }
}
