/*
 * Converts a Policy between its model and a JSON object with two integer fields, days to check and
 * maximum times. It builds the model with the no-argument constructor and fills it through setters
 * rather than a constructor, so adding a field needs a new setter call here as well as a new key
 * and put call.
 */
package com.belsavik.talrovo.sdk.converters.account;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.account.Policy;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class PolicyConverter extends BaseConverter<Policy> {

    private static final String DAYS_TO_CHECK = "daysToCheck";
    private static final String MAXIMUM_TIMES = "maximumTimes";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    PolicyConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(Policy.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected Policy convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        // Each setter receives whatever getInteger returns for its key; no range or presence check
        // is made in this method.
        final Policy policy = new Policy();
        policy.setDaysToCheck(jsonConverterUtils.getInteger(json, DAYS_TO_CHECK));
        policy.setMaximumTimes(jsonConverterUtils.getInteger(json, MAXIMUM_TIMES));
        return policy;
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final Policy policy) throws JSONException {
        final JSONObject jsonPolicy = new JSONObject();
        jsonConverterUtils.putInteger(jsonPolicy, DAYS_TO_CHECK, policy.getDaysToCheck());
        jsonConverterUtils.putInteger(jsonPolicy, MAXIMUM_TIMES, policy.getMaximumTimes());
        return jsonPolicy;
    }
}
