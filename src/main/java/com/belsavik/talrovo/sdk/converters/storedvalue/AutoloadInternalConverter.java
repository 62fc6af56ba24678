/*
 * Converts one autoload record between its model and JSON, and GetAutoloadsResponseConverter
 * decodes each entry of its list as this type. Reading collects nine fields: an id, status and
 * deactivation reason as strings, threshold and amount as nested Money objects, and four
 * timestamps through the ISO timestamp helper. Writing emits the same nine keys through the
 * matching put helpers. The model constructor is positional, so the read side must pass values in
 * the order the constructor declares.
 */
package com.belsavik.talrovo.sdk.converters.storedvalue;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.AutoloadInternal;
import com.belsavik.talrovo.sdk.models.common.Money;


import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the {@link JSONObject} format of {@link AutoloadInternal} into the model and vice versa.
 */
public class AutoloadInternalConverter
        extends BaseConverter<AutoloadInternal> {

    private static final String KEY_SVA_AUTOLOAD_ID = "svaAutoloadId";
    private static final String KEY_THRESHOLD = "threshold";
    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_STATUS = "status";
    private static final String KEY_LAST_CHARGED_AT = "lastChargedAt";
    private static final String KEY_CREATED_AT = "createdAt";
    private static final String KEY_UPDATED_AT = "updatedAt";
    private static final String KEY_DEACTIVATED_AT = "deactivatedAt";
    private static final String KEY_DEACTIVATION_REASON = "deactivationReason";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    AutoloadInternalConverter(@Nonnull final JsonConverterUtils utils) {
        super(AutoloadInternal.class);
        this.jsonConverterUtils = utils;
    }

    @Nonnull
    @Override
    protected AutoloadInternal convertJSONObjectToModel(@Nonnull final JSONObject model)
            throws JSONException {

        final String svaAutoloadId = jsonConverterUtils.getString(model, KEY_SVA_AUTOLOAD_ID);

        // Threshold and amount are nested objects decoded as Money, so each keeps its own
        // structure rather than being flattened into this object.
        final Money threshold = jsonConverterUtils.getJSONObject(
                model, KEY_THRESHOLD, Money.class);

        final Money amount = jsonConverterUtils.getJSONObject(
                model, KEY_AMOUNT, Money.class);

        final String status = jsonConverterUtils.getString(model, KEY_STATUS);

        // All four timestamps are parsed from ISO timestamp strings into epoch milliseconds.
        final Long lastChargedAt = jsonConverterUtils
                .getDateFromISOTimestamp(model, KEY_LAST_CHARGED_AT);

        final Long createdAt = jsonConverterUtils
                .getDateFromISOTimestamp(model, KEY_CREATED_AT);

        final Long updatedAt = jsonConverterUtils
                .getDateFromISOTimestamp(model, KEY_UPDATED_AT);

        final Long deactivatedAt = jsonConverterUtils
                .getDateFromISOTimestamp(model, KEY_DEACTIVATED_AT);

        final String deactivationReason = jsonConverterUtils
                .getString(model, KEY_DEACTIVATION_REASON);

        // Three Strings and four Longs sit among these arguments, so swapping two of the same type
        // would still compile but fill the wrong fields. For example, passing createdAt and
        // updatedAt in reverse order would silently exchange the two timestamps.
        return new AutoloadInternal(
                svaAutoloadId,
                threshold,
                amount,
                status,
                lastChargedAt,
                createdAt,
                updatedAt,
                deactivatedAt,
                deactivationReason
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(
            @Nonnull final AutoloadInternal internal)
            throws JSONException {

        final JSONObject jsonObject = new JSONObject();
        // Every key written here uses the same KEY_ constant as the reader, so renaming a key
        // means changing only that one constant.
        jsonConverterUtils.putString(jsonObject, KEY_SVA_AUTOLOAD_ID, internal.getSvaAutoloadId());
        jsonConverterUtils.putJSONObject(jsonObject, KEY_THRESHOLD, internal.getThreshold());
        jsonConverterUtils.putJSONObject(jsonObject, KEY_AMOUNT, internal.getAmount());
        jsonConverterUtils.putString(jsonObject, KEY_STATUS, internal.getStatus());
        // Timestamps go out through putDateAsISOTimestamp, the counterpart of the reader used
        // above, so a value read from an ISO string is written back as one under the same key.
        jsonConverterUtils.putDateAsISOTimestamp(
                jsonObject, KEY_LAST_CHARGED_AT, internal.getLastChargedAt());

        jsonConverterUtils.putDateAsISOTimestamp(
                jsonObject, KEY_CREATED_AT, internal.getCreatedAt());

        jsonConverterUtils.putDateAsISOTimestamp(
                jsonObject, KEY_UPDATED_AT, internal.getUpdatedAt());

        jsonConverterUtils.putDateAsISOTimestamp(
                jsonObject, KEY_DEACTIVATED_AT, internal.getDeactivatedAt());

        jsonConverterUtils.putString(
                jsonObject, KEY_DEACTIVATION_REASON, internal.getDeactivationReason());

        return jsonObject;
    }
}
