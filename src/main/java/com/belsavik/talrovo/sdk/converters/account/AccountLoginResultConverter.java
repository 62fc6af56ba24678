/*
 * Converts AccountLoginResult, the nested object carried inside a login response, to and from
 * JSON. Unlike the request and response converters, it extends BaseConverter directly and works on
 * a whole JSONObject rather than a body section. Its base class is constructed with only the model
 * class.
 */
package com.belsavik.talrovo.sdk.converters.account;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.account.AccountLoginResult;
import com.belsavik.talrovo.sdk.internal.models.account.AdditionalInfo;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter for {@link AccountLoginResult}
 */
public class AccountLoginResultConverter extends BaseConverter<AccountLoginResult> {

    private static final String ADDITIONAL_INFO = "additionalInfo";
    private static final String REASON = "reason";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    AccountLoginResultConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(AccountLoginResult.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    /**
     * Reads the reason string and the nested additionalInfo object. The nested object is built
     * through the utility with the AdditionalInfo class.
     */
    @Nonnull
    @Override
    protected AccountLoginResult convertJSONObjectToModel(
            @Nonnull final JSONObject json) throws JSONException {
        AccountLoginResult accountLoginResult = new AccountLoginResult();
        accountLoginResult.setAdditionalInfo(
                jsonConverterUtils.getJSONObject(json, ADDITIONAL_INFO, AdditionalInfo.class));
        accountLoginResult.setReason(jsonConverterUtils.getString(json, REASON));

        return accountLoginResult;
    }

    /**
     * Writes the same two keys that the reading method looks up, so the two methods stay in step.
     */
    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(
            @Nonnull final AccountLoginResult object) throws JSONException {
        JSONObject body = new JSONObject();

        jsonConverterUtils.putJSONObject(body, ADDITIONAL_INFO, object.getAdditionalInfo());
        jsonConverterUtils.putString(body, REASON, object.getReason());

        return body;
    }
}
