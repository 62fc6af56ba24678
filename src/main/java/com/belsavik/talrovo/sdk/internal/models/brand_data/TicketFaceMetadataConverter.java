/*
 * Converts TicketFaceMetadata to and from a JSON object with two keys. It extends BaseConverter,
 * registering TicketFaceMetadata.class with it, and implements its two conversion hooks. Reading
 * and writing use the same two key constants, so a written object reads back under the same names.
 */
package com.belsavik.talrovo.sdk.internal.models.brand_data;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketFaceMetadataConverter extends BaseConverter<TicketFaceMetadata> {

    public static final String LAST_MODIFIED = "lastModified";
    public static final String LAST_CHECKED = "lastChecked";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    public TicketFaceMetadataConverter(
        @Nonnull final JsonConverterUtils jsonConverterUtils
    ) {
        super(TicketFaceMetadata.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected TicketFaceMetadata convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // org.json's getLong throws JSONException when lastChecked is missing or not numeric, so
        // that key is required; lastModified is read through jsonConverterUtils.getString instead.
        return new TicketFaceMetadata(jsonConverterUtils.getString(jsonObject, LAST_MODIFIED), jsonObject.getLong(LAST_CHECKED));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final TicketFaceMetadata ticketFaceMetadata) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // Both values are written through jsonConverterUtils, matching the helper used to read
        // lastModified on the other side.
        jsonConverterUtils.putString(jsonObject, LAST_MODIFIED, ticketFaceMetadata.getLastModified());
        jsonConverterUtils.putLong(jsonObject, LAST_CHECKED, ticketFaceMetadata.getLastChecked());
        return jsonObject;
    }
}
