/*
 * Converts a TopUpRequest between JSON and its model: three strings, ledgerPosition, reason and
 * svaId, plus a nested transactionMetadata object typed as TopUpRequestMetadata. The nested object
 * is passed by class to JsonConverterUtils, so its shape comes from TopUpRequestMetadataConverter
 * in the same provider list. TopUpStoredValueRequestV2Converter reads this model as its
 * topUpRequest field.
 */
package com.belsavik.talrovo.sdk.converters.storedvalue;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpRequest;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpRequestMetadata;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class TopUpRequestConverter extends BaseConverter<TopUpRequest> {

    private static final String KEY_LEDGER_POSITION = "ledgerPosition";
    private static final String KEY_REASON = "reason";
    private static final String KEY_TRANSACTION_METADATA = "transactionMetadata";
    private static final String KEY_SVA_ID = "svaId";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    TopUpRequestConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(TopUpRequest.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected TopUpRequest convertJSONObjectToModel(final @Nonnull JSONObject json)
            throws JSONException {
        // The arguments must match the TopUpRequest constructor order: ledger position, reason,
        // metadata, then svaId. The write side below uses the same four keys, so a round trip
        // keeps every field.
        return new TopUpRequest(
                jsonConverterUtils.getString(json, KEY_LEDGER_POSITION),
                jsonConverterUtils.getString(json, KEY_REASON),
                jsonConverterUtils
                        .getJSONObject(json, KEY_TRANSACTION_METADATA, TopUpRequestMetadata.class),
                jsonConverterUtils.getString(json, KEY_SVA_ID)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final TopUpRequest model)
            throws JSONException {
        final JSONObject json = new JSONObject();

        jsonConverterUtils.putString(json, KEY_LEDGER_POSITION, model.getLedgerPosition());
        jsonConverterUtils.putString(json, KEY_REASON, model.getReason());
        jsonConverterUtils
                .putJSONObject(json, KEY_TRANSACTION_METADATA, model.getTransactionMetadata());
        jsonConverterUtils.putString(json, KEY_SVA_ID, model.getSvaId());

        return json;
    }
}
