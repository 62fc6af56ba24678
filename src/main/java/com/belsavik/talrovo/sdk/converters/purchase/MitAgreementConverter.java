/*
 * Converts a MitAgreement model, an agreement id and a merchant reference, to and from a JSON
 * object with two string fields. Each read and write goes through the shared JsonConverterUtils
 * using one key constant per field.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.MitAgreement;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter for the {@link MitAgreement MitAgreement} class.
 */
public class MitAgreementConverter extends BaseConverter<MitAgreement> {

    private static final String KEY_AGREEMENT_ID = "agreementId";
    private static final String KEY_MERCHANT_REFERENCE = "merchantReference";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;


    /**
     * The constructor is package-private; the class literal passed to super ties the converter to
     * MitAgreement.
     */
    MitAgreementConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(MitAgreement.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected MitAgreement convertJSONObjectToModel(@Nonnull final JSONObject json)
            throws JSONException {

        // Arguments follow the MitAgreement constructor order, agreement id then merchant
        // reference. Both are strings, so a swap would still compile but exchange the values.
        return new MitAgreement(
                jsonConverterUtils.getString(json, KEY_AGREEMENT_ID),
                jsonConverterUtils.getString(json, KEY_MERCHANT_REFERENCE)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final MitAgreement model)
            throws JSONException {

        final JSONObject json = new JSONObject();

        jsonConverterUtils.putString(json, KEY_AGREEMENT_ID, model.getAgreementId());
        // The merchant reference goes out under the same key it is read from, so output of this
        // method uses the layout convertJSONObjectToModel expects.
        jsonConverterUtils.putString(json, KEY_MERCHANT_REFERENCE, model.getMerchantReference());

        return json;
    }
}
