/*
 * Gathers the ticket-related JSON converters into one list, each built around the same
 * JsonConverterUtils instance given at construction. provide() creates new converter objects and a
 * new ArrayList on every call, so a caller may change the returned list without affecting later
 * calls. Because the provider sits in this package, it can call the package-private constructors
 * of converters such as StationConverter and TicketActivationSyncDataConverter.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.brand_data.TicketFaceMetadataConverter;

import java.util.ArrayList;
import java.util.List;

public class TicketConvertersProvider {

    /**
     * Each converter created in provide() receives this same reference.
     */
    private final JsonConverterUtils jsonConverterUtils;

    public TicketConvertersProvider(JsonConverterUtils jsonConverterUtils) {
        this.jsonConverterUtils = jsonConverterUtils;
    }

    /**
     * Returns thirty-six converters in insertion order. Nothing here removes duplicates or checks
     * whether two converters handle the same model type.
     */
    public List<BaseConverter<?>> provide() {
        List<BaseConverter<?>> converters = new ArrayList<>();
        converters.add(new ActivationDetailsConverter(jsonConverterUtils));
        converters.add(new CompositeConverter(jsonConverterUtils));
        converters.add(new CriticalTicketDetailsConverter(jsonConverterUtils));
        converters.add(new IdentityInformationConverter(jsonConverterUtils));
        converters.add(new LocalTicketsMetadataConverter(jsonConverterUtils));
        converters.add(new MultiLegJourneySummaryConverter(jsonConverterUtils));
        converters.add(new PaymentCardInfoConverter(jsonConverterUtils));
        converters.add(new PriceConverter(jsonConverterUtils));
        converters.add(new RawTicketConverter(jsonConverterUtils));
        converters.add(new RefundAdjustmentConverter(jsonConverterUtils));
        converters.add(new RefundDetailsConverter(jsonConverterUtils));
        converters.add(new RefundGroupConverter(jsonConverterUtils));
        converters.add(new RefundRequestConverter(jsonConverterUtils));
        converters.add(new RefundResponseConverter(jsonConverterUtils));
        converters.add(new RefundTicketConverter(jsonConverterUtils));
        converters.add(new ResendReceiptRequestConverter(jsonConverterUtils));
        converters.add(new RouteConverter(jsonConverterUtils));
        converters.add(new TicketConverter(jsonConverterUtils));
        converters.add(new UniversalTicketBrandConfigurationConverter(jsonConverterUtils));
        converters.add(new SelectedForValidationBrandConfigurationConverter(jsonConverterUtils));
        converters.add(new TicketSyncDataConverter(jsonConverterUtils));
        converters.add(new TicketActivationSyncDataConverter(jsonConverterUtils));
        converters.add(new TicketSyncRequestBodyConverter(jsonConverterUtils));
        converters.add(new TicketSyncRequestConverter(jsonConverterUtils));
        converters.add(new TicketSyncResponseBodyConverter(jsonConverterUtils));
        converters.add(new TicketSyncResponseConverter(jsonConverterUtils));
        converters.add(new TypedPayloadConverter(jsonConverterUtils));
        converters.add(new ValidityPeriodConverter(jsonConverterUtils));
        converters.add(new VisValConverter(jsonConverterUtils));
        converters.add(new StationConverter(jsonConverterUtils));
        converters.add(new BarcodeSummaryConverter(jsonConverterUtils));
        converters.add(new ActivationSummaryConverter(jsonConverterUtils));
        converters.add(new CompositeProductDetailsConverter(jsonConverterUtils));
        converters.add(new TicketDetailsConverter(jsonConverterUtils));
        // TicketFaceMetadataConverter is the only entry imported from another package, the
        // internal brand_data models package; the other converters are used without imports.
        converters.add(new TicketFaceMetadataConverter(jsonConverterUtils));
        converters.add(new UsagePeriodInfoConverter(jsonConverterUtils));
        return converters;
    }

}
