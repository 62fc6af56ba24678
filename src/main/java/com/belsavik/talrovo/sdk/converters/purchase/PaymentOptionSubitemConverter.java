/*
 * Converts between a payment option subitem's JSON form and the PaymentOptionSubitem model. It
 * reads and writes nine keys through the injected JsonConverterUtils helper, and BaseConverter,
 * given the model class, drives the two per-object steps. Both directions share the key constants,
 * so changing one renames the field on read and write together.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOptionSubitem;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentOptionSubitemConverter extends BaseConverter<PaymentOptionSubitem> {

    private static final String KEY_BILLER_ID = "billerId";
    private static final String KEY_LABEL = "label";
    private static final String KEY_LOWER_LIMIT = "lowerLimit";
    private static final String KEY_SESSION_ID = "sessionId";
    private static final String KEY_SUPPORTS_3DS = "supports3ds";
    private static final String KEY_TYPE = "type";
    private static final String KEY_UPC = "upc";
    private static final String KEY_UPPER_LIMIT = "upperLimit";
    private static final String KEY_URL = "url";

    @Nonnull private final JsonConverterUtils jsonConverterUtils;

    /**
     * Package-private, so only classes in this package can build it; the class token tells
     * BaseConverter which model it handles.
     */
    PaymentOptionSubitemConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(PaymentOptionSubitem.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    /**
     * The model constructor takes values by position, so these reads must keep its parameter
     * order: label, session id, 3DS flag, type, url, biller id, upc, lower limit, upper limit.
     */
    @Nonnull
    @Override
    protected PaymentOptionSubitem convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Boolean.TRUE.equals reduces the Boolean from getBoolean to a plain flag: true stays
        // true, while false or a null result both give false.
        return new PaymentOptionSubitem(
                jsonConverterUtils.getString(jsonObject, KEY_LABEL),
                jsonConverterUtils.getString(jsonObject, KEY_SESSION_ID),
                Boolean.TRUE.equals(jsonConverterUtils.getBoolean(jsonObject, KEY_SUPPORTS_3DS)),
                jsonConverterUtils.getString(jsonObject, KEY_TYPE),
                jsonConverterUtils.getString(jsonObject, KEY_URL),
                jsonConverterUtils.getString(jsonObject, KEY_BILLER_ID),
                jsonConverterUtils.getString(jsonObject, KEY_UPC),
                jsonConverterUtils.getLong(jsonObject, KEY_LOWER_LIMIT),
                jsonConverterUtils.getLong(jsonObject, KEY_UPPER_LIMIT)
        );
    }

    /**
     * Writes every model value under the key its reader uses, so the output can be read back by
     * convertJSONObjectToModel.
     */
    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final PaymentOptionSubitem paymentOptionSubitem) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putBoolean(jsonObject, KEY_SUPPORTS_3DS, paymentOptionSubitem.supports3ds());
        jsonConverterUtils.putString(jsonObject, KEY_LABEL, paymentOptionSubitem.getLabel());
        jsonConverterUtils.putString(jsonObject, KEY_SESSION_ID, paymentOptionSubitem.getSessionId());
        jsonConverterUtils.putString(jsonObject, KEY_TYPE, paymentOptionSubitem.getType());
        jsonConverterUtils.putString(jsonObject, KEY_URL, paymentOptionSubitem.getUrl());
        jsonConverterUtils.putString(jsonObject, KEY_BILLER_ID, paymentOptionSubitem.getBillerId());
        jsonConverterUtils.putString(jsonObject, KEY_UPC, paymentOptionSubitem.getUpc());
        jsonConverterUtils.putLong(jsonObject, KEY_LOWER_LIMIT, paymentOptionSubitem.getLowerLimit());
        jsonConverterUtils.putLong(jsonObject, KEY_UPPER_LIMIT, paymentOptionSubitem.getUpperLimit());
        return jsonObject;
    }
}
