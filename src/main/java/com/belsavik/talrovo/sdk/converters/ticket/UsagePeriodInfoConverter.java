/*
 * Maps a UsagePeriodInfo model to and from a flat JSON object with six named fields. Each typed
 * read and write goes through the injected JsonConverterUtils, so both directions use the same
 * keys. Reading passes the six values to the model constructor by position. Writing fills a new
 * object from the model's getters.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.models.ticket.UsagePeriodInfo;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class UsagePeriodInfoConverter extends BaseConverter<UsagePeriodInfo> {
    /**
     * These strings are the stored JSON field names. Changing one leaves data already written
     * under the old name unreadable by the new key.
     */
    private static final String KEY_EFFECTIVE_DURATION_MILLIS = "effectiveDurationMillis";
    private static final String KEY_EXPIRY_TIME_MILLIS = "expiryTimeMillis";
    private static final String KEY_IS_DURATION_WARNING_NEEDED = "isDurationWarningNeeded";
    private static final String KEY_IS_IN_USAGE_PERIOD = "isInUsagePeriod";
    private static final String KEY_IS_USAGE_PERIOD_TICKET = "isUsagePeriodTicket";
    private static final String KEY_IS_USE_IT_OR_LOSE_IT_WARNING_NEEDED = "isUseItOrLoseItWarningNeeded";
    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * The constructor is package-private, so only code in this package can create instances.
     */
    UsagePeriodInfoConverter(@Nonnull JsonConverterUtils jsonConverterUtils) {
        super(UsagePeriodInfo.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected UsagePeriodInfo convertJSONObjectToModel(@Nonnull JSONObject jsonObject) throws JSONException {
        // The argument order must match the UsagePeriodInfo constructor: ticket flag, in-period
        // flag, duration, expiry date, duration warning, then use-it-or-lose-it warning. Four of
        // these are booleans, so swapping two of them still compiles and silently mixes up the
        // fields.
        return new UsagePeriodInfo(
            jsonConverterUtils.getBoolean(
                jsonObject, KEY_IS_USAGE_PERIOD_TICKET),
            jsonConverterUtils.getBoolean(jsonObject,
                KEY_IS_IN_USAGE_PERIOD
            ),
            jsonConverterUtils.getLong(jsonObject,
                KEY_EFFECTIVE_DURATION_MILLIS
            ),
            jsonConverterUtils.getDate(jsonObject,
                KEY_EXPIRY_TIME_MILLIS
            ),
            jsonConverterUtils.getBoolean(jsonObject,
                KEY_IS_DURATION_WARNING_NEEDED
            ),
            jsonConverterUtils.getBoolean(jsonObject,
                KEY_IS_USE_IT_OR_LOSE_IT_WARNING_NEEDED
            )
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull UsagePeriodInfo usagePeriodInfo) throws JSONException {
        // The order in which keys are put here does not matter, because the reader looks up each
        // field by name.
        JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putBoolean(
            jsonObject, KEY_IS_USAGE_PERIOD_TICKET, usagePeriodInfo.isUsagePeriodTicket());
        jsonConverterUtils.putBoolean(
            jsonObject, KEY_IS_IN_USAGE_PERIOD, usagePeriodInfo.isInUsagePeriod());
        jsonConverterUtils.putLong(
            jsonObject, KEY_EFFECTIVE_DURATION_MILLIS, usagePeriodInfo.getEffectiveDurationMillis());
        jsonConverterUtils.putDate(
            jsonObject, KEY_EXPIRY_TIME_MILLIS, usagePeriodInfo.getExpiryDate());
        jsonConverterUtils.putBoolean(
            jsonObject, KEY_IS_DURATION_WARNING_NEEDED, usagePeriodInfo.isDurationWarningNeeded());
        jsonConverterUtils.putBoolean(
            jsonObject, KEY_IS_USE_IT_OR_LOSE_IT_WARNING_NEEDED, usagePeriodInfo.isUseItOrLoseItWarningNeeded());
        return jsonObject;
    }
}
