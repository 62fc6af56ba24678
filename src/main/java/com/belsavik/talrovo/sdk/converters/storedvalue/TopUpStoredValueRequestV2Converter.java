/*
 * Converts the second version of the top-up request, which wraps two nested objects: an
 * Auth3DSRequest under auth3dsRequest and the TopUpRequest itself under topUpRequest. Neither has
 * fields of its own here. Each is handed to JsonConverterUtils by class, so TopUpRequestConverter
 * defines the shape of topUpRequest.
 */
package com.belsavik.talrovo.sdk.converters.storedvalue;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.Auth3DSRequest;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpRequest;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpStoredValueRequestV2;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class TopUpStoredValueRequestV2Converter extends BaseConverter<TopUpStoredValueRequestV2> {

    /**
     * The JSON key is auth3dsRequest in lowercase, while the model class is Auth3DSRequest;
     * getAuth3dsRequest supplies the value on the write side.
     */
    private static final String KEY_AUTH3DS_REQUEST = "auth3dsRequest";
    private static final String KEY_TOP_UP_REQUEST = "topUpRequest";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    TopUpStoredValueRequestV2Converter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(TopUpStoredValueRequestV2.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected TopUpStoredValueRequestV2 convertJSONObjectToModel(final @Nonnull JSONObject json)
            throws JSONException {
        // Both nested reads go through getJSONObject with their target class, and the arguments
        // follow the constructor's order: auth request first, then top-up request.
        return new TopUpStoredValueRequestV2(
                jsonConverterUtils.getJSONObject(json, KEY_AUTH3DS_REQUEST, Auth3DSRequest.class),
                jsonConverterUtils.getJSONObject(json, KEY_TOP_UP_REQUEST, TopUpRequest.class)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final TopUpStoredValueRequestV2 model)
            throws JSONException {
        final JSONObject json = new JSONObject();
        jsonConverterUtils.putJSONObject(json, KEY_AUTH3DS_REQUEST, model.getAuth3dsRequest());
        jsonConverterUtils.putJSONObject(json, KEY_TOP_UP_REQUEST, model.getTopUpRequest());
        return json;
    }
}
