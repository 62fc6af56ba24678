/*
 * Converts PassInternal to and from a flat JSON object: a pass with a name, creation reason,
 * partner fields, and start and end dates. Strings go through getString and putString, and the two
 * dates through getDate and putDate of the shared JsonConverterUtils. The date text format is
 * therefore whatever that helper uses.
 */
package com.belsavik.talrovo.sdk.converters.abt;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.abt.PassInternal;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class PassInternalConverter extends BaseConverter<PassInternal> {
    private static final String KEY_NAME                 = "name";
    private static final String KEY_CREATION_REASON      = "creationReason";
    private static final String KEY_PARTNER_ID           = "partnerId";
    private static final String KEY_PARTNER_NAME         = "partnerName";
    private static final String KEY_END_DATE             = "endDate";
    private static final String KEY_START_DATE           = "startDate";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * The parameter is named jsonConverter rather than matching the field, so the assignment needs
     * no this qualifier.
     */
    PassInternalConverter(@Nonnull final JsonConverterUtils jsonConverter) {

        super(PassInternal.class);
        jsonConverterUtils = jsonConverter;
    }

    @Nonnull
    @Override
    protected PassInternal convertJSONObjectToModel(
        @Nonnull final JSONObject jsonObject) throws JSONException {

        // Arguments must follow the PassInternal constructor, which takes the end date before the
        // start date. Swapping the two getDate lines would compile and silently exchange the
        // dates.
        return new PassInternal(
            jsonConverterUtils.getString(jsonObject, KEY_NAME),
            jsonConverterUtils.getString(jsonObject, KEY_CREATION_REASON),
            jsonConverterUtils.getString(jsonObject, KEY_PARTNER_ID),
            jsonConverterUtils.getString(jsonObject, KEY_PARTNER_NAME),
            jsonConverterUtils.getDate(jsonObject,   KEY_END_DATE),
            jsonConverterUtils.getDate(jsonObject,   KEY_START_DATE)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(
        @Nonnull final PassInternal passInternal) throws JSONException {

        final JSONObject jsonObject = new JSONObject();
        // Fields are written in the same order as they are read, end date before start date, each
        // under the key constant used for reading.
        jsonConverterUtils.putString(jsonObject, KEY_NAME,             passInternal.getName());
        jsonConverterUtils.putString(jsonObject, KEY_CREATION_REASON,  passInternal.getCreationReason());
        jsonConverterUtils.putString(jsonObject, KEY_PARTNER_ID,       passInternal.getPartnerId());
        jsonConverterUtils.putString(jsonObject, KEY_PARTNER_NAME,     passInternal.getPartnerName());
        jsonConverterUtils.putDate(jsonObject,   KEY_END_DATE,         passInternal.getEndDate());
        jsonConverterUtils.putDate(jsonObject,   KEY_START_DATE,       passInternal.getStartDate());
        return jsonObject;
    }
}
