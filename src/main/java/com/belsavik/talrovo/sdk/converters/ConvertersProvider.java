/*
 * Gathers the domain-specific JSON converters into one list. Each of the fifteen sub-providers is
 * built with the same JsonConverterUtils and asked for its converters, and its list is appended in
 * turn, so the result follows the call order below and keeps any duplicates that one or two
 * providers return.
 */
package com.belsavik.talrovo.sdk.converters;

import com.belsavik.talrovo.sdk.converters.abt.AccountBasedTicketingConvertersProvider;
import com.belsavik.talrovo.sdk.converters.account.AccountConvertersProvider;
import com.belsavik.talrovo.sdk.converters.authentication.AuthenticationConvertersProvider;
import com.belsavik.talrovo.sdk.converters.brand_data.BrandDataConvertersProvider;
import com.belsavik.talrovo.sdk.converters.common.CommonConvertersProvider;
import com.belsavik.talrovo.sdk.converters.error_logging.ErrorLoggerConvertersProvider;
import com.belsavik.talrovo.sdk.converters.fare_blocks.FareBlocksConvertersProvider;
import com.belsavik.talrovo.sdk.converters.geolocation.GeolocationConvertersProvider;
import com.belsavik.talrovo.sdk.converters.info_logging.InfoLoggerConvertersProvider;
import com.belsavik.talrovo.sdk.converters.network.NetworkConvertersProvider;
import com.belsavik.talrovo.sdk.converters.purchase.PurchaseConvertersProvider;
import com.belsavik.talrovo.sdk.converters.storedvalue.StoredValueConvertersProvider;
import com.belsavik.talrovo.sdk.converters.ticket.TicketConvertersProvider;
import com.belsavik.talrovo.sdk.converters.ticket_activation.TicketActivationConvertersProvider;
import com.belsavik.talrovo.sdk.converters.token.TokenConvertersProvider;

import java.util.ArrayList;
import java.util.List;

public class ConvertersProvider {

    /**
     * The same instance is handed to every sub-provider, so every converter reads and writes its
     * fields through one JsonConverterUtils.
     */
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * Package-private, so only code in this package, such as ConvertersModule, can create a
     * provider.
     */
    ConvertersProvider(final JsonConverterUtils jsonConverterUtils) {
        this.jsonConverterUtils = jsonConverterUtils;
    }

    public List<BaseConverter<?>> provide() {
        // A new list and new sub-providers are built on each call, so calling provide twice yields
        // two separate lists of fresh converters.
        List<BaseConverter<?>> converters = new ArrayList<>();
        converters.addAll(new AccountConvertersProvider(jsonConverterUtils).provide());
        converters.addAll(new AuthenticationConvertersProvider(jsonConverterUtils).provide());
        converters.addAll(new BrandDataConvertersProvider(jsonConverterUtils).provide());
        converters.addAll(new CommonConvertersProvider(jsonConverterUtils).provide());
        converters.addAll(new NetworkConvertersProvider(jsonConverterUtils).provide());
        converters.addAll(new PurchaseConvertersProvider(jsonConverterUtils).provide());
        converters.addAll(new StoredValueConvertersProvider(jsonConverterUtils).provide());
        converters.addAll(new TicketConvertersProvider(jsonConverterUtils).provide());
        converters.addAll(new TicketActivationConvertersProvider(jsonConverterUtils).provide());
        converters.addAll(new TokenConvertersProvider(jsonConverterUtils).provide());
        // Converters for a new domain are included by appending one more addAll line; leaving it
        // out here means no converter for those models reaches the list.
        converters.addAll(
                new AccountBasedTicketingConvertersProvider(jsonConverterUtils).provide());
        converters.addAll(new GeolocationConvertersProvider(jsonConverterUtils).provide());
        converters.addAll(new FareBlocksConvertersProvider(jsonConverterUtils).provide());
        converters.addAll(new ErrorLoggerConvertersProvider(jsonConverterUtils).provide());
        converters.addAll(new InfoLoggerConvertersProvider(jsonConverterUtils).provide());

        return converters;
    }

}
