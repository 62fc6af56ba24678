/*
 * Stores a TicketActivationRecord as a JSON object with short keys: "id" for the ticket id, "ts"
 * for the timestamp and "c" for the activation count. Reading passes the three values to the
 * record constructor. Writing puts them back from the record's getters.
 */
package com.belsavik.talrovo.sdk.converters.ticket_activation;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationRecord;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketActivationRecordConverter extends BaseConverter<TicketActivationRecord> {

    /**
     * These short keys are the stored field names. Changing one means records already written
     * under the old key can no longer be read by name.
     */
    private static final String TICKET_ID_STORAGE_KEY = "id";

    private static final String TIMESTAMP_STORAGE_KEY = "ts";

    private static final String ACTIVATION_COUNT_STORAGE_KEY = "c";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    TicketActivationRecordConverter(@Nonnull JsonConverterUtils jsonConverterUtils) {
        super(TicketActivationRecord.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected TicketActivationRecord convertJSONObjectToModel(
        @Nonnull JSONObject jsonObject) throws JSONException {
        // The constructor takes ticket id, timestamp, then count. This differs from the order in
        // which the writer below puts the keys. That is fine, because both sides look fields up by
        // name.
        return new TicketActivationRecord(jsonConverterUtils.getString(
                jsonObject, TICKET_ID_STORAGE_KEY
            ),
            jsonConverterUtils.getLong(jsonObject,
                TIMESTAMP_STORAGE_KEY
            ),
            jsonConverterUtils.getInteger(jsonObject,
                ACTIVATION_COUNT_STORAGE_KEY
            ));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(
        @Nonnull TicketActivationRecord ticketActivationRecord) throws JSONException {
        final JSONObject jsonObject = new JSONObject();

        // The write order here (count, id, timestamp) does not change the result, because a
        // JSONObject is keyed by name.
        jsonConverterUtils.putInteger(jsonObject, ACTIVATION_COUNT_STORAGE_KEY,
            ticketActivationRecord.getActivationCount()
        );
        jsonConverterUtils.putString(jsonObject,
            TICKET_ID_STORAGE_KEY, ticketActivationRecord.getTicketId()
        );
        jsonConverterUtils.putLong(jsonObject,
            TIMESTAMP_STORAGE_KEY, ticketActivationRecord.getTimestamp()
        );

        return jsonObject;
    }
}
