/*
 * Converts a stored-value balance response between JSON and its model: one nested pots object plus
 * three string fields for ledger position, health status and status. The pots value is read by
 * asking JsonConverterUtils for a StoredValuePots, the type handled by StoredValuePotsConverter in
 * the same provider list, and it is written back with putJSONObject. Reading and writing share the
 * key constants, so changing one key changes both directions.
 */
package com.belsavik.talrovo.sdk.converters.storedvalue;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.StoredValueBalanceResponse;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.StoredValuePots;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class StoredValueBalanceResponseConverter extends BaseConverter<StoredValueBalanceResponse> {

    private static final String KEY_POTS = "pots";
    private static final String KEY_LEDGER_POSITION = "ledgerPosition";
    private static final String KEY_HEATH_STATUS = "healthStatus";
    private static final String KEY_STATUS = "status";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    StoredValueBalanceResponseConverter(@Nonnull JsonConverterUtils jsonConverterUtils) {
        super(StoredValueBalanceResponse.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected StoredValueBalanceResponse convertJSONObjectToModel(@Nonnull JSONObject json) throws JSONException {
        // Arguments follow the constructor's order: pots, ledger position, health status, status.
        // Swapping two of the string reads would still compile but would put values in the wrong
        // fields.
        return new StoredValueBalanceResponse(
                jsonConverterUtils.getJSONObject(json, KEY_POTS, StoredValuePots.class),
                jsonConverterUtils.getString(json, KEY_LEDGER_POSITION),
                jsonConverterUtils.getString(json, KEY_HEATH_STATUS),
                jsonConverterUtils.getString(json, KEY_STATUS)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull StoredValueBalanceResponse model) throws JSONException {
        final JSONObject json = new JSONObject();

        jsonConverterUtils.putJSONObject(json, KEY_POTS, model.getPots());
        jsonConverterUtils.putString(json, KEY_LEDGER_POSITION, model.getLedgerPosition());
        jsonConverterUtils.putString(json, KEY_HEATH_STATUS, model.getHealthStatus());
        jsonConverterUtils.putString(json, KEY_STATUS, model.getStatus());

        return json;
    }
}
