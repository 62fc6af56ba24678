/*
 * Maps a BrokerError to a flat JSON object with the string keys code, description and module, and
 * back, through the shared JsonConverterUtils.
 */
package com.belsavik.talrovo.sdk.converters.network;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerError;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class BrokerErrorConverter extends BaseConverter<BrokerError> {

    /**
     * These constants have no KEY_ prefix but are JSON key names, used for both reading and
     * writing.
     */
    private static final String CODE = "code";
    private static final String DESCRIPTION = "description";
    private static final String MODULE = "module";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    BrokerErrorConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(BrokerError.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Override
    @Nonnull
    protected BrokerError convertJSONObjectToModel(@Nonnull final JSONObject jsonObject)
            throws JSONException {
        // Fields are read in key order (code, description, module) but passed to the constructor
        // as module, code, description.
        final String code = jsonConverterUtils.getString(jsonObject, CODE);
        final String description = jsonConverterUtils.getString(jsonObject, DESCRIPTION);
        final String module = jsonConverterUtils.getString(jsonObject, MODULE);

        // All three values are Strings, so reordering these arguments would still compile. The
        // module, code, description order is what the read must keep.
        return new BrokerError(module, code, description);
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final BrokerError brokerError)
            throws JSONException {
        final JSONObject jsonObject = new JSONObject();

        // Writing needs no particular order: each value goes under its own key, taken from the
        // matching getter.
        jsonConverterUtils.putString(jsonObject, CODE, brokerError.getCode());
        jsonConverterUtils.putString(jsonObject, DESCRIPTION, brokerError.getDescription());
        jsonConverterUtils.putString(jsonObject, MODULE, brokerError.getModule());

        return jsonObject;
    }

}
