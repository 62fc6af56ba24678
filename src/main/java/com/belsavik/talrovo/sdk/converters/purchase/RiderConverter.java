/*
 * Maps a Rider to and from a JSON object with two keys. The riderIdentity key holds a nested
 * object read as a UserIdentity, and the email key holds a plain string. Both directions go
 * through the shared JsonConverterUtils helper. The two key constants are the only place these
 * wire names are set, so the reader and the writer always use the same names.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.Rider;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class RiderConverter extends BaseConverter<Rider> {

    private static final String KEY_RIDER_IDENTITY = "riderIdentity";
    private static final String KEY_EMAIL = "email";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * Package-private, so instances can only be built from inside this package. The Rider class
     * token is passed up to BaseConverter.
     */
    RiderConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(Rider.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected Rider convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws
            JSONException {
        return new Rider(
                jsonConverterUtils.getJSONObject(jsonObject, KEY_RIDER_IDENTITY, UserIdentity.class),
                jsonConverterUtils.getString(jsonObject, KEY_EMAIL));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final Rider rider) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putJSONObject(jsonObject, KEY_RIDER_IDENTITY, rider.getRiderIdentity());
        jsonConverterUtils.putString(jsonObject, KEY_EMAIL, rider.getEmail());
        return jsonObject;
    }

}
