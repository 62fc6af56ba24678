/*
 * Maps an InfoLoggerRequestBody to a JSON object whose single key, info, holds an array of
 * InfoForLogging entries, and back again.
 */
package com.belsavik.talrovo.sdk.converters.info_logging;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.info_logging.InfoForLogging;
import com.belsavik.talrovo.sdk.internal.models.info_logging.InfoLoggerRequestBody;

import java.util.List;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoLoggerRequestBodyConverter extends BaseConverter<InfoLoggerRequestBody> {

    /**
     * The only key in the body. Both directions use it, so the JSON looks like {"info": [ ... ]}.
     */
    private static final String KEY_INFO = "info";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * @param jsonConverterUtils Utils for converters.
     */
    InfoLoggerRequestBodyConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(InfoLoggerRequestBody.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Override
    @Nonnull
    protected InfoLoggerRequestBody convertJSONObjectToModel(@Nonnull final JSONObject jsonObject)
            throws JSONException {
        // Passes InfoForLogging.class so each array element is read as that model. The resulting
        // list goes straight into the InfoLoggerRequestBody constructor.
        final List<InfoForLogging> infoList
                = jsonConverterUtils.getJSONArray(jsonObject, KEY_INFO, InfoForLogging.class);
        return new InfoLoggerRequestBody(infoList);
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final InfoLoggerRequestBody infoLoggerRequestBody)
            throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // Mirrors the read: the body's entry list goes under the same info key, so a body
        // converted out and back keeps its entries.
        jsonConverterUtils.putJSONArray(jsonObject, KEY_INFO, infoLoggerRequestBody.getInfoList());
        return jsonObject;
    }

}
