/*
 * Converts the top-up instruments response: an items array of PaymentOption entries plus a
 * topupInfo object read as a StoredValueBalanceResponse. That balance part reuses the model
 * handled by StoredValueBalanceResponseConverter, so its JSON follows that converter's keys for
 * pots, ledger position and status.
 */
package com.belsavik.talrovo.sdk.converters.storedvalue;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOption;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.StoredValueBalanceResponse;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpInstrumentsResponse;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class TopUpInstrumentsResponseConverter extends BaseConverter<TopUpInstrumentsResponse> {

    private static final String KEY_ITEMS = "items";
    /**
     * The key is spelled topupInfo, with a lowercase u. Read and write both use this constant, so
     * incoming JSON must carry exactly that key.
     */
    private static final String KEY_TOP_UP_INFO = "topupInfo";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    TopUpInstrumentsResponseConverter(@Nonnull JsonConverterUtils jsonConverterUtils) {
        super(TopUpInstrumentsResponse.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected TopUpInstrumentsResponse convertJSONObjectToModel(@Nonnull JSONObject json)
            throws
            JSONException {
        // Items are read element by element as PaymentOption through the array helper, while
        // topupInfo is read as a single nested object.
        return new TopUpInstrumentsResponse(
                jsonConverterUtils.getJSONArray(json, KEY_ITEMS, PaymentOption.class),
                jsonConverterUtils
                        .getJSONObject(json, KEY_TOP_UP_INFO, StoredValueBalanceResponse.class)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull TopUpInstrumentsResponse model)
            throws JSONException {
        final JSONObject json = new JSONObject();
        jsonConverterUtils.putJSONArray(json, KEY_ITEMS, model.getItems());
        jsonConverterUtils.putJSONObject(json, KEY_TOP_UP_INFO, model.getTopUpInfo());
        return json;
    }
}
