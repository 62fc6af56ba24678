/*
 * Converts a ticket's details between the TicketDetails model and JSON through one positional
 * constructor call of thirty-seven arguments and a matching sequence of helper writes. Strings,
 * dates, nested objects and typed arrays all go through JsonConverterUtils. The nested objects are
 * the activation summary, stations, composite product, price, usage period and multi-leg summary.
 * The default validation method is the only enum: it is read through ValidationMethod.parse and
 * written as its constant name. Optional lists are read with an empty-list fallback, and the two
 * flags collapse a null result to false.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.models.ticket.ActivationSummary;
import com.belsavik.talrovo.sdk.models.ticket.BarcodeSummary;
import com.belsavik.talrovo.sdk.models.ticket.CompositeProductDetails;
import com.belsavik.talrovo.sdk.models.ticket.MultiLegJourneySummary;
import com.belsavik.talrovo.sdk.models.ticket.PaymentCardInfo;
import com.belsavik.talrovo.sdk.models.ticket.Price;
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;
import com.belsavik.talrovo.sdk.models.ticket.UsagePeriodInfo;
import com.belsavik.talrovo.sdk.models.ticket.ValidationMethod;

import java.util.Collections;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts TicketDetails to JSON and back. The JSON is what ticket faces are filled from, so its
 * keys are the model's property names; dates are epoch milliseconds.
 */
public class TicketDetailsConverter extends BaseConverter<TicketDetails> {

    /**
     * These keys spell finalisation with an s, while TicketConverter uses finalizationTimestamp;
     * the two JSON shapes are separate, and keys cannot be shared between the converters.
     */
    private static final String KEY_TICKET_ID = "ticketId";
    private static final String KEY_STATE = "state";
    private static final String KEY_PRODUCT_NAME = "productName";
    private static final String KEY_PRODUCT_DISPLAY_NAME = "productDisplayName";
    private static final String KEY_FARE_TYPE = "fareType";
    private static final String KEY_VALID_FROM = "validFrom";
    private static final String KEY_VALID_TO = "validTo";
    private static final String KEY_PURCHASED_DATE = "purchasedDate";
    private static final String KEY_EXPECTED_FINALISATION_DATE = "expectedFinalisationDate";
    private static final String KEY_FINALISATION_DATE = "finalisationDate";
    private static final String KEY_ACTIVATION_SUMMARY = "activationSummary";
    private static final String KEY_ORIGIN = "origin";
    private static final String KEY_VIA_STATIONS = "viaStations";
    private static final String KEY_DESTINATION = "destination";
    private static final String KEY_COMPOSITE_PRODUCT = "compositeProduct";
    private static final String KEY_PRICE = "price";
    private static final String KEY_FORMATTED_PRICE = "formattedPrice";
    private static final String KEY_REQUIRES_FEATURES = "requiresFeatures";
    private static final String KEY_TICKET_STRAPLINE = "ticketStrapline";
    private static final String KEY_REGULATIONS = "regulations";
    private static final String KEY_PROOF_OF_ENTITLEMENT = "proofOfEntitlement";
    private static final String KEY_PAYMENT_DETAILS = "paymentDetails";
    private static final String KEY_SUB_BRAND_ID = "subBrandId";
    private static final String KEY_TICKET_SYMBOLS = "ticketSymbols";
    private static final String KEY_DEFAULT_VALIDATION_METHOD = "defaultValidationMethod";
    private static final String KEY_RIDER_TYPE = "riderType";
    private static final String KEY_TRANSPORT_MODES = "transportModes";
    private static final String KEY_AVAILABLE_TRANSFER_MODES = "availableTransferModes";
    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_GROUP_SORT_INDEX = "groupSortIndex";
    private static final String KEY_SELF_SERVICE_REFUND_ENABLED = "selfServiceRefundEnabled";
    private static final String KEY_BARCODE_SUMMARIES = "barcodeSummaries";
    private static final String KEY_SELECTED_FOR_VALIDATION = "selectedForValidation";
    private static final String KEY_USAGE_PERIOD_INFO = "usagePeriodInfo";
    private static final String KEY_EXTERNAL_TICKET_REFERENCE = "externalTicketReference";
    private static final String KEY_ORIGINAL_TICKET_ID = "originalTicketId";
    private static final String KEY_MULTI_LEG_JOURNEY_SUMMARY = "multiLegJourneySummary";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * Package-private; the helper is kept for both conversion directions.
     */
    TicketDetailsConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(TicketDetails.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    /**
     * Seven lists get Collections.emptyList() as the fallback argument: via stations, required
     * features, payment details, symbols, transport modes, transfer modes and barcode summaries.
     * The two flags pass through Boolean.TRUE.equals, so a null helper result becomes false and
     * only true stays true. The validation method string goes to ValidationMethod.parse, whose
     * handling of a missing or unknown name decides the model value.
     */
    @Nonnull
    @Override
    protected TicketDetails convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        // Local alias of the shared helper, used only to keep the long argument list readable.
        final JsonConverterUtils u = jsonConverterUtils;
        // The thirty-seven arguments are positional and must follow the TicketDetails constructor
        // exactly. Runs of same-typed values would compile if swapped: the five getDate calls, the
        // strings from ticketId to fareType, and the integer lists for transport and transfer
        // modes. For example, exchanging the validFrom and validTo lines would give a ticket whose
        // start is its end date.
        return new TicketDetails(
                u.getString(json, KEY_TICKET_ID),
                u.getString(json, KEY_STATE),
                u.getString(json, KEY_PRODUCT_NAME),
                u.getString(json, KEY_PRODUCT_DISPLAY_NAME),
                u.getString(json, KEY_FARE_TYPE),
                u.getDate(json, KEY_VALID_FROM),
                u.getDate(json, KEY_VALID_TO),
                u.getDate(json, KEY_PURCHASED_DATE),
                u.getDate(json, KEY_EXPECTED_FINALISATION_DATE),
                u.getDate(json, KEY_FINALISATION_DATE),
                u.getJSONObject(json, KEY_ACTIVATION_SUMMARY, ActivationSummary.class),
                u.getJSONObject(json, KEY_ORIGIN, Station.class),
                u.getJSONArray(json, KEY_VIA_STATIONS, Station.class, Collections.emptyList()),
                u.getJSONObject(json, KEY_DESTINATION, Station.class),
                u.getJSONObject(json, KEY_COMPOSITE_PRODUCT, CompositeProductDetails.class),
                u.getJSONObject(json, KEY_PRICE, Price.class),
                u.getString(json, KEY_FORMATTED_PRICE),
                u.getJSONArray(json, KEY_REQUIRES_FEATURES, String.class, Collections.emptyList()),
                u.getString(json, KEY_TICKET_STRAPLINE),
                u.getString(json, KEY_REGULATIONS),
                u.getString(json, KEY_PROOF_OF_ENTITLEMENT),
                u.getJSONArray(json, KEY_PAYMENT_DETAILS, PaymentCardInfo.class, Collections.emptyList()),
                u.getString(json, KEY_SUB_BRAND_ID),
                u.getJSONArray(json, KEY_TICKET_SYMBOLS, String.class, Collections.emptyList()),
                ValidationMethod.parse(u.getString(json, KEY_DEFAULT_VALIDATION_METHOD)),
                u.getInteger(json, KEY_RIDER_TYPE),
                u.getJSONArray(json, KEY_TRANSPORT_MODES, Integer.class, Collections.emptyList()),
                u.getJSONArray(json, KEY_AVAILABLE_TRANSFER_MODES, Integer.class, Collections.emptyList()),
                u.getString(json, KEY_GROUP_ID),
                u.getInteger(json, KEY_GROUP_SORT_INDEX),
                Boolean.TRUE.equals(u.getBoolean(json, KEY_SELF_SERVICE_REFUND_ENABLED)),
                u.getJSONArray(json, KEY_BARCODE_SUMMARIES, BarcodeSummary.class, Collections.emptyList()),
                Boolean.TRUE.equals(u.getBoolean(json, KEY_SELECTED_FOR_VALIDATION)),
                u.getJSONObject(json, KEY_USAGE_PERIOD_INFO, UsagePeriodInfo.class),
                u.getString(json, KEY_EXTERNAL_TICKET_REFERENCE),
                u.getString(json, KEY_ORIGINAL_TICKET_ID),
                u.getJSONObject(json, KEY_MULTI_LEG_JOURNEY_SUMMARY, MultiLegJourneySummary.class));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final TicketDetails model) throws JSONException {
        final JsonConverterUtils u = jsonConverterUtils;
        // Writes every key that reading consumes, in the same order, so each put can be checked
        // against the matching constructor argument by position.
        final JSONObject json = new JSONObject();
        u.putString(json, KEY_TICKET_ID, model.getTicketId());
        // State is a plain string here and is written as held, unlike TicketConverter, which maps
        // a TicketState to its broker name.
        u.putString(json, KEY_STATE, model.getState());
        u.putString(json, KEY_PRODUCT_NAME, model.getProductName());
        u.putString(json, KEY_PRODUCT_DISPLAY_NAME, model.getProductDisplayName());
        u.putString(json, KEY_FARE_TYPE, model.getFareType());
        // Five dates in a row go out through putDate, the counterpart of getDate on reading.
        u.putDate(json, KEY_VALID_FROM, model.getValidFrom());
        u.putDate(json, KEY_VALID_TO, model.getValidTo());
        u.putDate(json, KEY_PURCHASED_DATE, model.getPurchasedDate());
        u.putDate(json, KEY_EXPECTED_FINALISATION_DATE, model.getExpectedFinalisationDate());
        u.putDate(json, KEY_FINALISATION_DATE, model.getFinalisationDate());
        u.putJSONObject(json, KEY_ACTIVATION_SUMMARY, model.getActivationSummary());
        u.putJSONObject(json, KEY_ORIGIN, model.getOrigin());
        // Via stations are written as an array of Station objects, while origin and destination
        // are single nested objects.
        u.putJSONArray(json, KEY_VIA_STATIONS, model.getViaStations());
        u.putJSONObject(json, KEY_DESTINATION, model.getDestination());
        u.putJSONObject(json, KEY_COMPOSITE_PRODUCT, model.getCompositeProduct());
        u.putJSONObject(json, KEY_PRICE, model.getPrice());
        u.putString(json, KEY_FORMATTED_PRICE, model.getFormattedPrice());
        u.putJSONArray(json, KEY_REQUIRES_FEATURES, model.getRequiresFeatures());
        u.putString(json, KEY_TICKET_STRAPLINE, model.getTicketStrapline());
        u.putString(json, KEY_REGULATIONS, model.getRegulations());
        u.putString(json, KEY_PROOF_OF_ENTITLEMENT, model.getProofOfEntitlement());
        u.putJSONArray(json, KEY_PAYMENT_DETAILS, model.getPaymentDetails());
        u.putString(json, KEY_SUB_BRAND_ID, model.getSubBrandId());
        u.putJSONArray(json, KEY_TICKET_SYMBOLS, model.getTicketSymbols());
        // The enum is written with name(), so the JSON holds the Java constant name, and it reads
        // back the same only as far as ValidationMethod.parse maps that name to the constant.
        u.putString(json, KEY_DEFAULT_VALIDATION_METHOD, model.getDefaultValidationMethod().name());
        u.putInteger(json, KEY_RIDER_TYPE, model.getRiderType());
        u.putJSONArray(json, KEY_TRANSPORT_MODES, model.getTransportModes());
        u.putJSONArray(json, KEY_AVAILABLE_TRANSFER_MODES, model.getAvailableTransferModes());
        u.putString(json, KEY_GROUP_ID, model.getGroupId());
        u.putInteger(json, KEY_GROUP_SORT_INDEX, model.getGroupSortIndex());
        // The flags are written as the model holds them; after a read from JSON that lacked them,
        // they are false rather than absent.
        u.putBoolean(json, KEY_SELF_SERVICE_REFUND_ENABLED, model.isSelfServiceRefundEnabled());
        u.putJSONArray(json, KEY_BARCODE_SUMMARIES, model.getBarcodeSummaries());
        u.putBoolean(json, KEY_SELECTED_FOR_VALIDATION, model.isSelectedForValidation());
        u.putJSONObject(json, KEY_USAGE_PERIOD_INFO, model.getUsagePeriodInfo());
        u.putString(json, KEY_EXTERNAL_TICKET_REFERENCE, model.getExternalTicketReference());
        u.putString(json, KEY_ORIGINAL_TICKET_ID, model.getOriginalTicketId());
        // The multi-leg journey summary is the last key, matching the last constructor argument on
        // reading.
        u.putJSONObject(json, KEY_MULTI_LEG_JOURNEY_SUMMARY, model.getMultiLegJourneySummary());
        return json;
    }
}
