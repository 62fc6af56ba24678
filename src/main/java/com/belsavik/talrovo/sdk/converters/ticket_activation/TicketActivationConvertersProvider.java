/*
 * Builds the converters for ticket-activation models, and every one of them shares the
 * JsonConverterUtils passed in. Each call to provide() creates a new list and new converter
 * instances.
 */
package com.belsavik.talrovo.sdk.converters.ticket_activation;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;

import java.util.ArrayList;
import java.util.List;

public class TicketActivationConvertersProvider {

    private final JsonConverterUtils jsonConverterUtils;

    public TicketActivationConvertersProvider(JsonConverterUtils jsonConverterUtils) {
        this.jsonConverterUtils = jsonConverterUtils;
    }

    /**
     * Returns three converters in the order they are added: single record, record list, then extra
     * info.
     */
    public List<BaseConverter<?>> provide() {
        List<BaseConverter<?>> converters = new ArrayList<>();
        converters.add(new TicketActivationRecordConverter(jsonConverterUtils));
        converters.add(new TicketActivationRecordListConverter(jsonConverterUtils));
        converters.add(new TicketActivationExtraInfoConverter(jsonConverterUtils));
        return converters;
    }
}
