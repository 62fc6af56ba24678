/*
 * Converts a rewards magic-link response body between JSON and its model, where the body holds a
 * single string under "magicLink". It extends BrokerResponseConverter, handing the
 * JsonConverterUtils and model class to the base class, and overrides the two convertBody
 * overloads that carry the body in each direction.
 */
package com.belsavik.talrovo.sdk.converters.account;

import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.converters.network.BrokerResponseConverter;
import com.belsavik.talrovo.sdk.internal.models.account.RewardsMagicLinkResponse;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardsMagicLinkResponseConverter extends BrokerResponseConverter<RewardsMagicLinkResponse> {

    private static final String MAGIC_LINK = "magicLink";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    RewardsMagicLinkResponseConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(jsonConverterUtils, RewardsMagicLinkResponse.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Override
    protected RewardsMagicLinkResponse convertBody(JSONObject jsonResponseBody) throws JSONException {
        // The model is built from this one string field alone; any other keys present in the body
        // are not read.
        return new RewardsMagicLinkResponse(jsonConverterUtils.getString(jsonResponseBody, MAGIC_LINK));
    }

    @Override
    protected JSONObject convertBody(RewardsMagicLinkResponse rewardsMagicLinkResponse) throws JSONException {
        final JSONObject jsonRewardsMagicLinkResponse = new JSONObject();
        jsonConverterUtils.putString(jsonRewardsMagicLinkResponse, MAGIC_LINK, rewardsMagicLinkResponse.getMagicLink());
        return jsonRewardsMagicLinkResponse;
    }
}
