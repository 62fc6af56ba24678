/*
 * Maps a multi-leg journey summary between a JSONObject and its model. It carries a journey id and
 * the agency ids of the previous and next transfer, all as strings. Reading feeds the three values
 * to the constructor, and writing puts them back under the same keys from the getters.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.models.ticket.MultiLegJourneySummary;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts JSON into MultiLegJourneySummary models and vice-versa.
 */
public class MultiLegJourneySummaryConverter extends BaseConverter<MultiLegJourneySummary> {

    private static final String KEY_MULTI_LEG_JOURNEY_ID = "multiLegJourneyId";
    private static final String KEY_PREVIOUS_TRANSFER_AGENCY_ID = "previousTransferAgencyId";
    private static final String KEY_NEXT_TRANSFER_AGENCY_ID = "nextTransferAgencyId";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    MultiLegJourneySummaryConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(MultiLegJourneySummary.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected MultiLegJourneySummary convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        // All three arguments are Strings, so their order must match the model constructor.
        // Swapping the previous and next agency ids, for example, would compile and silently
        // reverse the transfer direction.
        return new MultiLegJourneySummary(
                jsonConverterUtils.getString(json, KEY_MULTI_LEG_JOURNEY_ID),
                jsonConverterUtils.getString(json, KEY_PREVIOUS_TRANSFER_AGENCY_ID),
                jsonConverterUtils.getString(json, KEY_NEXT_TRANSFER_AGENCY_ID)
        );
    }

    /**
     * Writing uses the same three key names as reading, so an object written here reads back
     * through convertJSONObjectToModel with the same pairing of keys to fields.
     */
    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final MultiLegJourneySummary model) throws JSONException {
        final JSONObject json = new JSONObject();
        jsonConverterUtils.putString(json, KEY_MULTI_LEG_JOURNEY_ID, model.getMultiLegJourneyId());
        jsonConverterUtils.putString(json, KEY_PREVIOUS_TRANSFER_AGENCY_ID, model.getPreviousTransferAgencyId());
        jsonConverterUtils.putString(json, KEY_NEXT_TRANSFER_AGENCY_ID, model.getNextTransferAgencyId());
        return json;
    }
}
