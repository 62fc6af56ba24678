/*
 * Builds the set of JSON converters for the account-based ticketing models. It hands each
 * converter the same JsonConverterUtils instance, so all of them read and write through one
 * helper.
 */
package com.belsavik.talrovo.sdk.converters.abt;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class AccountBasedTicketingConvertersProvider {
    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    public AccountBasedTicketingConvertersProvider(
        @Nonnull final JsonConverterUtils jsonConverterUtils) {
        this.jsonConverterUtils = jsonConverterUtils;
    }

    /**
     * Returns a new mutable list on every call, so callers may add to it without affecting later
     * calls. The nine converters appear in the order they are added, and each call creates fresh
     * converter instances rather than reusing earlier ones.
     */
    public List<BaseConverter<?>> provide() {
        final List<BaseConverter<?>> converters = new ArrayList<>();
        converters.add(new BarcodeTokenInternalConverter(jsonConverterUtils));
        converters.add(new PassInternalConverter(jsonConverterUtils));
        converters.add(new AccountTokenInternalConverter(jsonConverterUtils));
        converters.add(new GetTokensResponseConverter(jsonConverterUtils));
        converters.add(new AssociateSmartCardRequestConverter(jsonConverterUtils));
        converters.add(new EnrolBarcodeTokenRequestConverter(jsonConverterUtils));
        converters.add(new AccountStatusConverter(jsonConverterUtils));
        converters.add(new UpdateTokenLabelRequestConverter(jsonConverterUtils));
        converters.add(new EMVTokenInfoConverter(jsonConverterUtils));
        return converters;
    }
}
