/*
 * Converts a typed payload record of five strings and two booleans to and from a flat JSON object.
 * Reading creates an empty TypedPayload and sets each field through its setter. Writing copies
 * each getter's value into a new JSONObject under the matching key. Both methods go through
 * JsonConverterUtils with the same key constants, so each field is read and written under one key.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.ticket.TypedPayload;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class TypedPayloadConverter extends BaseConverter<TypedPayload> {

    /**
     * Wire key names shared by both directions. The seven constants map one to one onto the
     * model's seven fields.
     */
    private static final String KEY_PAYLOAD = "payload";
    private static final String KEY_ENCODING_TYPE = "encodingType";
    private static final String KEY_ENCODING_FORMAT = "encodingFormat";
    private static final String KEY_SYMBOLOGY = "symbology";
    private static final String KEY_PRIMARY = "primary";
    private static final String KEY_DYNAMIC = "dynamic";
    private static final String KEY_NAME = "name";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * The constructor is package-private and passes the model class to the base class.
     */
    TypedPayloadConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(TypedPayload.class);

        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected TypedPayload convertJSONObjectToModel(
            @Nonnull final JSONObject jsonObject
    ) throws JSONException {
        TypedPayload typedPayload = new TypedPayload();

        typedPayload.setPayload(jsonConverterUtils.getString(jsonObject, KEY_PAYLOAD));
        typedPayload.setEncodingType(jsonConverterUtils.getString(jsonObject, KEY_ENCODING_TYPE));
        typedPayload.setEncodingFormat(jsonConverterUtils.getString(jsonObject, KEY_ENCODING_FORMAT));
        typedPayload.setSymbology(jsonConverterUtils.getString(jsonObject, KEY_SYMBOLOGY));
        // The two flags go through the Boolean helpers, while the other five fields are read as
        // strings.
        typedPayload.setPrimary(jsonConverterUtils.getBoolean(jsonObject, KEY_PRIMARY));
        typedPayload.setDynamic(jsonConverterUtils.getBoolean(jsonObject, KEY_DYNAMIC));
        typedPayload.setName(jsonConverterUtils.getString(jsonObject, KEY_NAME));

        return typedPayload;
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(
            @Nonnull final TypedPayload model
    ) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonConverterUtils.putString(jsonObject, KEY_PAYLOAD, model.getPayload());
        jsonConverterUtils.putString(jsonObject, KEY_ENCODING_TYPE, model.getEncodingType());
        jsonConverterUtils.putString(jsonObject, KEY_ENCODING_FORMAT, model.getEncodingFormat());
        jsonConverterUtils.putString(jsonObject, KEY_SYMBOLOGY, model.getSymbology());
        // The flags are taken from isPrimary and isDynamic, the boolean getter form, rather than
        // from getters prefixed with get.
        jsonConverterUtils.putBoolean(jsonObject, KEY_PRIMARY, model.isPrimary());
        jsonConverterUtils.putBoolean(jsonObject, KEY_DYNAMIC, model.isDynamic());
        jsonConverterUtils.putString(jsonObject, KEY_NAME, model.getName());

        return jsonObject;
    }

}
