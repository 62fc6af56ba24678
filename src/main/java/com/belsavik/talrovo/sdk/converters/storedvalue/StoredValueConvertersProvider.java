/*
 * Builds the list of converters for stored-value models, all sharing one JsonConverterUtils
 * instance, and appends the autoload converters produced by AutoloadsConvertersProvider. The
 * converters created here have package-private constructors, so code outside this package reaches
 * them through a provider like this one.
 */
package com.belsavik.talrovo.sdk.converters.storedvalue;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;

import java.util.ArrayList;
import java.util.List;

public class StoredValueConvertersProvider {

    private final JsonConverterUtils jsonConverterUtils;

    public StoredValueConvertersProvider(JsonConverterUtils jsonConverterUtils) {
        this.jsonConverterUtils = jsonConverterUtils;
    }

    /**
     * Each call creates a new list and new converter instances. The sixteen direct entries come
     * first, followed by the autoload ones. The list also holds the converters for nested types
     * that other converters here ask for, such as StoredValuePots and Pot, alongside the
     * converters that use them.
     */
    public List<BaseConverter<?>> provide() {
        final List<BaseConverter<?>> converters = new ArrayList<>();

        converters.add(new StoredValueBalanceResponseConverter(jsonConverterUtils));
        converters.add(new StoredValuePotsConverter(jsonConverterUtils));
        converters.add(new TopUpStoredValueRequestV1Converter(jsonConverterUtils));
        converters.add(new TopUpStoredValueResponseV1Converter(jsonConverterUtils));
        converters.add(new TopUpRestrictionsConverter(jsonConverterUtils));
        converters.add(new PotConverter(jsonConverterUtils));
        converters.add(new TopUpInstrumentsResponseConverter(jsonConverterUtils));
        converters.add(new RestrictionsConverter(jsonConverterUtils));
        converters.add(new InCommBarcodeRequestConverter(jsonConverterUtils));
        converters.add(new InCommBarcodeResponseConverter(jsonConverterUtils));
        converters.add(new TopUpRequestConverter(jsonConverterUtils));
        converters.add(new TopUpRequestMetadataConverter(jsonConverterUtils));
        converters.add(new TopUpStoredValueRequestV2Converter(jsonConverterUtils));
        converters.add(new TopUpStoredValueResponseV2Converter(jsonConverterUtils));
        converters.add(new AutoloadConfigConverter(jsonConverterUtils));
        converters.add(new AutoloadConfigResponseConverter(jsonConverterUtils));

        converters.addAll(new AutoloadsConvertersProvider(jsonConverterUtils).provide());

        return converters;
    }
}
