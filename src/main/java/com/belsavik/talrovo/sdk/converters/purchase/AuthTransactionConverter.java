/*
 * Maps a single transaction result: status, amount, approval code, funding source, merchant
 * reference, and two card detail objects, one for a new card and one for a saved card. Strings are
 * copied directly. The amount and the card details are nested objects built from their model
 * classes. The two card keys are read and written independently, and this converter sets no rule
 * on which of them is present.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.AuthTransaction;
import com.belsavik.talrovo.sdk.internal.models.purchase.NewCardResponse;
import com.belsavik.talrovo.sdk.internal.models.purchase.SavedCardResponse;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthTransactionConverter extends BaseConverter<AuthTransaction> {

    private static final String KEY_STATUS = "status";
    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_APPROVAL_CODE = "approvalCode";
    private static final String KEY_FUNDING_SOURCE = "fundingSource";
    private static final String KEY_MERCHANT_REFERENCE = "merchantReference";
    /**
     * Separate keys for the new-card and saved-card results let each nest its own model type,
     * NewCardResponse or SavedCardResponse.
     */
    private static final String KEY_NEW_CARD = "newCard";
    private static final String KEY_SAVED_CARD = "savedCard";

    @Nonnull private final JsonConverterUtils jsonConverterUtils;

    AuthTransactionConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(AuthTransaction.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected AuthTransaction convertJSONObjectToModel(@Nonnull final JSONObject object)
            throws JSONException {

        // The arguments follow the AuthTransaction constructor: status, amount, approval code,
        // funding source, merchant reference, new card, saved card. Approval code, funding source
        // and merchant reference are adjacent strings, so swapping two of them would compile and
        // silently exchange their values.
        return new AuthTransaction(
                jsonConverterUtils.getString(object, KEY_STATUS),
                jsonConverterUtils.<Price>getJSONObject(object, KEY_AMOUNT, Price.class),
                jsonConverterUtils.getString(object, KEY_APPROVAL_CODE),
                jsonConverterUtils.getString(object, KEY_FUNDING_SOURCE),
                jsonConverterUtils.getString(object, KEY_MERCHANT_REFERENCE),
                jsonConverterUtils.<NewCardResponse>getJSONObject(object, KEY_NEW_CARD,
                        NewCardResponse.class),
                jsonConverterUtils.<SavedCardResponse>getJSONObject(object, KEY_SAVED_CARD,
                        SavedCardResponse.class)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final AuthTransaction model)
            throws JSONException {
        JSONObject jsonObject = new JSONObject();

        // The write path names the same seven keys as the read path, so a key renamed in one place
        // changes both.
        jsonConverterUtils.putString(jsonObject, KEY_STATUS, model.getStatus());
        jsonConverterUtils.putJSONObject(jsonObject, KEY_AMOUNT, model.getAmount());
        jsonConverterUtils.putString(jsonObject, KEY_APPROVAL_CODE, model.getApprovalCode());
        jsonConverterUtils.putString(jsonObject, KEY_FUNDING_SOURCE, model.getFundingSource());
        jsonConverterUtils.putString(jsonObject, KEY_MERCHANT_REFERENCE, model.getMerchantReference());
        jsonConverterUtils.putJSONObject(jsonObject, KEY_NEW_CARD, model.getNewCard());
        jsonConverterUtils.putJSONObject(jsonObject, KEY_SAVED_CARD, model.getSavedCard());

        return jsonObject;
    }

}
