/*
 * Rebuilds a Ticket from JSON and writes one back out. The id and price go through the Ticket
 * constructor, and every other field is set afterwards through setters. All values come through
 * the JsonConverterUtils helper, aliased locally as u, except the id, which is read directly and
 * so must be present. Writing follows the read sequence key for key across all forty-two keys.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.talrovo.sdk.internal.models.ticket.Composite;
import com.belsavik.talrovo.sdk.internal.models.ticket.IdentityInformation;
import com.belsavik.talrovo.sdk.internal.models.ticket.Route;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketState;
import com.belsavik.talrovo.sdk.internal.models.ticket.TypedPayload;
import com.belsavik.talrovo.sdk.internal.models.ticket.ValidityPeriod;
import com.belsavik.talrovo.sdk.internal.models.ticket.VisVal;
import com.belsavik.talrovo.sdk.models.ticket.PaymentCardInfo;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.Collections;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a stored ticket, in the JSON the server sent for it, into a Ticket, and back. Timestamps are
 * epoch milliseconds and the state is its broker name. Lists the jobs walk over read as empty when
 * missing; fareBlocks stays null, so the transport modes are used instead. Values the device
 * derives (expected finalization, usage period expiry, next state change, unsynced activations)
 * are not part of the JSON.
 */
public class TicketConverter extends BaseConverter<Ticket> {

    /**
     * Key constants shared by both methods. The cancellation key ends in "TimeStamp" with a
     * capital S, unlike the other timestamp keys, so it must be copied exactly.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_PRICE = "price";
    private static final String KEY_ORIGINAL_TICKET_ID = "originalTicketId";
    private static final String KEY_API_VERSION = "apiVersion";
    private static final String KEY_PRODUCT_NAME = "productName";
    private static final String KEY_OWNER_ID = "ownerId";
    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_SUB_BRAND_ID = "subBrandId";
    private static final String KEY_TICKET_REGULATIONS = "ticketRegulations";
    private static final String KEY_EXTERNAL_TICKET_REFERENCE = "externalTicketReference";
    private static final String KEY_TICKET_SYMBOL_IDS = "ticketSymbolIds";
    private static final String KEY_TRANSPORT_MODES = "transportModes";
    private static final String KEY_FARE_BLOCKS = "fareBlocks";
    private static final String KEY_TRANSFER_TO = "transferTo";
    private static final String KEY_TICKET_STRAPLINE = "ticketStrapline";
    private static final String KEY_REQUIRES_FEATURE = "requiresFeature";
    private static final String KEY_PRODUCT_ID = "productId";
    private static final String KEY_FARE_TYPE = "fareType";
    private static final String KEY_GROUP_SORT_INDEX = "groupSortIndex";
    private static final String KEY_DEFAULT_VALIDATION_METHOD = "defaultValidationMethod";
    private static final String KEY_COMPOSITE = "composite";
    private static final String KEY_STATE = "state";
    private static final String KEY_IDENTITY_INFORMATION = "identityInformation";
    private static final String KEY_MAX_GROUP_SIZE = "maxGroupSize";
    private static final String KEY_VALIDITY_PERIOD = "validityPeriod";
    private static final String KEY_ROUTE = "route";
    private static final String KEY_ACTIVATION_DETAILS = "activationDetails";
    private static final String KEY_FINALIZATION_TIMESTAMP = "finalizationTimestamp";
    private static final String KEY_RIDER_TYPE = "riderType";
    private static final String KEY_PURCHASED_TIMESTAMP = "purchasedTimestamp";
    private static final String KEY_SELF_SERVICE_CANCELLATION_END_TIMESTAMP = "selfServiceCancellationEndTimeStamp";
    private static final String KEY_SELF_SERVICE_REFUND_ENABLED = "selfServiceRefundEnabled";
    private static final String KEY_PAYLOAD = "payload";
    private static final String KEY_PAYLOADS = "payloads";
    private static final String KEY_VIS_VAL = "visVal";
    private static final String KEY_USAGE_PERIOD_SPECIFICATION = "usagePeriodSpecification";
    private static final String KEY_PAYMENT_CARD_INFO = "paymentCardInfo";
    private static final String KEY_PRICE_IF_BOUGHT_ALONE = "priceIfBoughtAlone";
    private static final String KEY_MULTI_LEG_JOURNEY_ID = "multiLegJourneyId";
    private static final String KEY_PREVIOUS_TRANSFER_AGENCY_ID = "previousTransferAgencyId";
    private static final String KEY_NEXT_TRANSFER_AGENCY_ID = "nextTransferAgencyId";
    private static final String KEY_LAYOUT_PRESET = "layoutPreset";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * Package-private; the helper is stored for both directions.
     */
    TicketConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(Ticket.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected Ticket convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        // Local alias only to keep the long run of calls below short; it is the same helper
        // instance.
        final JsonConverterUtils u = jsonConverterUtils;
        // The id uses org.json's JSONObject.getString, which throws JSONException when the key is
        // missing, so a ticket without an id fails the read. Because only id and price go through
        // the constructor, the setter calls that follow can be reordered freely.
        final Ticket ticket = new Ticket(json.getString(KEY_ID),
                u.getJSONObject(json, KEY_PRICE, Price.class));
        ticket.setOriginalTicketId(u.getString(json, KEY_ORIGINAL_TICKET_ID));
        ticket.setApiVersion(u.getString(json, KEY_API_VERSION));
        ticket.setProductName(u.getString(json, KEY_PRODUCT_NAME));
        ticket.setOwnerId(u.getString(json, KEY_OWNER_ID));
        ticket.setGroupId(u.getString(json, KEY_GROUP_ID));
        ticket.setSubBrandId(u.getString(json, KEY_SUB_BRAND_ID));
        ticket.setTicketRegulations(u.getString(json, KEY_TICKET_REGULATIONS));
        ticket.setExternalTicketReference(u.getString(json, KEY_EXTERNAL_TICKET_REFERENCE));
        // Collections.emptyList() is an immutable shared list, so any fallback value set here
        // cannot be added to; code that later grows this list must copy it first.
        ticket.setTicketSymbolIds(u.getJSONArray(json, KEY_TICKET_SYMBOL_IDS, String.class, Collections.emptyList()));
        ticket.setTransportModes(u.getJSONArray(json, KEY_TRANSPORT_MODES, Integer.class, Collections.emptyList()));
        // Uses the three-argument form with no fallback, unlike the neighbouring list reads.
        ticket.setFareBlocks(u.getJSONArray(json, KEY_FARE_BLOCKS, Integer.class));
        ticket.setTransferTo(u.getJSONArray(json, KEY_TRANSFER_TO, Integer.class, Collections.emptyList()));
        ticket.setTicketStrapline(u.getString(json, KEY_TICKET_STRAPLINE));
        ticket.setRequiresFeature(u.getJSONArray(json, KEY_REQUIRES_FEATURE, String.class, Collections.emptyList()));
        ticket.setProductId(u.getInteger(json, KEY_PRODUCT_ID));
        ticket.setFareType(u.getString(json, KEY_FARE_TYPE));
        ticket.setGroupSortIndex(u.getInteger(json, KEY_GROUP_SORT_INDEX));
        ticket.setDefaultValidationMethod(u.getString(json, KEY_DEFAULT_VALIDATION_METHOD));
        ticket.setComposite(u.getJSONObject(json, KEY_COMPOSITE, Composite.class));
        // TicketState.parse turns the stored string back into a state. The write side produces
        // that string with getBrokerName, so the two must stay inverse of each other for a read
        // and a write to give the same state.
        ticket.setState(TicketState.parse(u.getString(json, KEY_STATE)));
        ticket.setIdentityInformation(u.getJSONObject(json, KEY_IDENTITY_INFORMATION, IdentityInformation.class));
        ticket.setMaxGroupSize(u.getInteger(json, KEY_MAX_GROUP_SIZE));
        ticket.setValidityPeriod(u.getJSONObject(json, KEY_VALIDITY_PERIOD, ValidityPeriod.class));
        ticket.setRoute(u.getJSONObject(json, KEY_ROUTE, Route.class));
        ticket.setActivationDetails(u.getJSONObject(json, KEY_ACTIVATION_DETAILS, ActivationDetails.class));
        // The three timestamps are read with getLong rather than getDate, so the Ticket holds raw
        // numbers instead of Date objects.
        ticket.setFinalizationTimestamp(u.getLong(json, KEY_FINALIZATION_TIMESTAMP));
        ticket.setRiderType(u.getInteger(json, KEY_RIDER_TYPE));
        ticket.setPurchasedTimestamp(u.getLong(json, KEY_PURCHASED_TIMESTAMP));
        ticket.setSelfServiceCancellationEndTimeStamp(u.getLong(json, KEY_SELF_SERVICE_CANCELLATION_END_TIMESTAMP));
        // The flag is not collapsed to false here: the helper's result goes to the setter
        // unchanged, unlike the Boolean.TRUE.equals handling in the details converters.
        ticket.setSelfServiceRefundEnabled(u.getBoolean(json, KEY_SELF_SERVICE_REFUND_ENABLED));
        // The single payload string and the typed payloads list are separate keys, read and
        // written independently of each other.
        ticket.setPayload(u.getString(json, KEY_PAYLOAD));
        ticket.setPayloads(u.getJSONArray(json, KEY_PAYLOADS, TypedPayload.class, Collections.emptyList()));
        ticket.setVisVal(u.getJSONArray(json, KEY_VIS_VAL, VisVal.class, Collections.emptyList()));
        ticket.setUsagePeriodSpecification(u.getString(json, KEY_USAGE_PERIOD_SPECIFICATION));
        // Payment card info is an array of PaymentCardInfo objects; like the other lists here, it
        // falls back to an empty list.
        ticket.setPaymentCardInfo(u.getJSONArray(json, KEY_PAYMENT_CARD_INFO, PaymentCardInfo.class, Collections.emptyList()));
        ticket.setPriceIfBoughtAlone(u.getJSONObject(json, KEY_PRICE_IF_BOUGHT_ALONE, Price.class));
        ticket.setMultiLegJourneyId(u.getString(json, KEY_MULTI_LEG_JOURNEY_ID));
        ticket.setPreviousTransferAgencyId(u.getString(json, KEY_PREVIOUS_TRANSFER_AGENCY_ID));
        ticket.setNextTransferAgencyId(u.getString(json, KEY_NEXT_TRANSFER_AGENCY_ID));
        ticket.setLayoutPreset(u.getString(json, KEY_LAYOUT_PRESET));
        return ticket;
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final Ticket ticket) throws JSONException {
        final JsonConverterUtils u = jsonConverterUtils;
        // Starts with id and price, as the constructor does, then follows the read order, so a
        // field missing from one side is easy to spot by position.
        final JSONObject json = new JSONObject();
        u.putString(json, KEY_ID, ticket.getId());
        u.putJSONObject(json, KEY_PRICE, ticket.getPrice());
        u.putString(json, KEY_ORIGINAL_TICKET_ID, ticket.getOriginalTicketId());
        u.putString(json, KEY_API_VERSION, ticket.getApiVersion());
        u.putString(json, KEY_PRODUCT_NAME, ticket.getProductName());
        u.putString(json, KEY_OWNER_ID, ticket.getOwnerId());
        u.putString(json, KEY_GROUP_ID, ticket.getGroupId());
        u.putString(json, KEY_SUB_BRAND_ID, ticket.getSubBrandId());
        u.putString(json, KEY_TICKET_REGULATIONS, ticket.getTicketRegulations());
        u.putString(json, KEY_EXTERNAL_TICKET_REFERENCE, ticket.getExternalTicketReference());
        u.putJSONArray(json, KEY_TICKET_SYMBOL_IDS, ticket.getTicketSymbolIds());
        u.putJSONArray(json, KEY_TRANSPORT_MODES, ticket.getTransportModes());
        u.putJSONArray(json, KEY_FARE_BLOCKS, ticket.getFareBlocks());
        u.putJSONArray(json, KEY_TRANSFER_TO, ticket.getTransferTo());
        u.putString(json, KEY_TICKET_STRAPLINE, ticket.getTicketStrapline());
        u.putJSONArray(json, KEY_REQUIRES_FEATURE, ticket.getRequiresFeature());
        u.putInteger(json, KEY_PRODUCT_ID, ticket.getProductId());
        u.putString(json, KEY_FARE_TYPE, ticket.getFareType());
        u.putInteger(json, KEY_GROUP_SORT_INDEX, ticket.getGroupSortIndex());
        u.putString(json, KEY_DEFAULT_VALIDATION_METHOD, ticket.getDefaultValidationMethod());
        u.putJSONObject(json, KEY_COMPOSITE, ticket.getComposite());
        // The null check keeps a ticket without a state from throwing NullPointerException on
        // getBrokerName; the helper then receives null for the state key.
        u.putString(json, KEY_STATE, ticket.getState() == null ? null : ticket.getState().getBrokerName());
        u.putJSONObject(json, KEY_IDENTITY_INFORMATION, ticket.getIdentityInformation());
        u.putInteger(json, KEY_MAX_GROUP_SIZE, ticket.getMaxGroupSize());
        u.putJSONObject(json, KEY_VALIDITY_PERIOD, ticket.getValidityPeriod());
        u.putJSONObject(json, KEY_ROUTE, ticket.getRoute());
        u.putJSONObject(json, KEY_ACTIVATION_DETAILS, ticket.getActivationDetails());
        // Timestamps go out through putLong, mirroring the getLong reads.
        u.putLong(json, KEY_FINALIZATION_TIMESTAMP, ticket.getFinalizationTimestamp());
        u.putInteger(json, KEY_RIDER_TYPE, ticket.getRiderType());
        u.putLong(json, KEY_PURCHASED_TIMESTAMP, ticket.getPurchasedTimestamp());
        u.putLong(json, KEY_SELF_SERVICE_CANCELLATION_END_TIMESTAMP, ticket.getSelfServiceCancellationEndTimeStamp());
        // Written from getSelfServiceRefundEnabled exactly as the Ticket holds it.
        u.putBoolean(json, KEY_SELF_SERVICE_REFUND_ENABLED, ticket.getSelfServiceRefundEnabled());
        u.putString(json, KEY_PAYLOAD, ticket.getPayload());
        // The payloads list and the visVal list are written as arrays of their element objects,
        // matching TypedPayload.class and VisVal.class on reading.
        u.putJSONArray(json, KEY_PAYLOADS, ticket.getPayloads());
        u.putJSONArray(json, KEY_VIS_VAL, ticket.getVisVal());
        u.putString(json, KEY_USAGE_PERIOD_SPECIFICATION, ticket.getUsagePeriodSpecification());
        u.putJSONArray(json, KEY_PAYMENT_CARD_INFO, ticket.getPaymentCardInfo());
        u.putJSONObject(json, KEY_PRICE_IF_BOUGHT_ALONE, ticket.getPriceIfBoughtAlone());
        u.putString(json, KEY_MULTI_LEG_JOURNEY_ID, ticket.getMultiLegJourneyId());
        u.putString(json, KEY_PREVIOUS_TRANSFER_AGENCY_ID, ticket.getPreviousTransferAgencyId());
        u.putString(json, KEY_NEXT_TRANSFER_AGENCY_ID, ticket.getNextTransferAgencyId());
        u.putString(json, KEY_LAYOUT_PRESET, ticket.getLayoutPreset());
        return json;
    }
}
