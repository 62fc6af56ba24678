/*
 * Serializes an AuthRequest to JSON and back: an amount, a single payment transaction, a request
 * reference, a rider object and a reason. The reason travels as the enum constant's name, and on
 * reading that string goes through AuthRequestReason.valueOfOrUnknown. The other fields are
 * strings or nested models built by JsonConverterUtils from their class.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.AuthRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.AuthRequestReason;
import com.belsavik.talrovo.sdk.internal.models.purchase.Payment;
import com.belsavik.talrovo.sdk.internal.models.purchase.Rider;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthRequestConverter extends BaseConverter<AuthRequest> {

    /**
     * Unlike the key in the 3DS request, this key holds one transaction object rather than an
     * array.
     */
    private static final String KEY_TRANSACTION = "transaction";
    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_REQUEST_REFERENCE = "requestReference";
    private static final String KEY_RIDER = "rider";
    private static final String KEY_REASON = "reason";

    @Nonnull private final JsonConverterUtils jsonConverterUtils;

    AuthRequestConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(AuthRequest.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected AuthRequest convertJSONObjectToModel(@Nonnull final JSONObject object) throws JSONException {

        return new AuthRequest(
                jsonConverterUtils.<Price>getJSONObject(object, KEY_AMOUNT, Price.class),
                jsonConverterUtils.<Payment>getJSONObject(object, KEY_TRANSACTION, Payment.class),
                jsonConverterUtils.getString(object, KEY_REQUEST_REFERENCE),
                jsonConverterUtils.<Rider>getJSONObject(object, KEY_RIDER, Rider.class),
                AuthRequestReason.valueOfOrUnknown(jsonConverterUtils.getString(object, KEY_REASON))
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final AuthRequest model)
            throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonConverterUtils.putJSONObject(jsonObject, KEY_AMOUNT, model.getAmount());
        jsonConverterUtils.putJSONObject(jsonObject, KEY_TRANSACTION, model.getTransaction());
        jsonConverterUtils.putString(jsonObject, KEY_REQUEST_REFERENCE, model.getRequestReference());
        jsonConverterUtils.putJSONObject(jsonObject, KEY_RIDER, model.getRider());
        // name() writes the constant's exact identifier, which is the form the read path passes
        // back into valueOfOrUnknown. getReason() must not be null here, or name() throws a
        // NullPointerException.
        jsonConverterUtils.putString(jsonObject, KEY_REASON, model.getReason().name());

        return jsonObject;
    }
}
