/*
 * Maps a barcode token between a JSONObject and BarcodeTokenInternal. The same keys are used for
 * reading and writing, so a token written out reads back with the same fields. Four fields are
 * read with JSONObject's own getters, and label and hierarchy go through the shared helper.
 */
package com.belsavik.talrovo.sdk.converters.abt;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.abt.BarcodeTokenInternal;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps a barcode token, both as the ETA barcode endpoints send it and as the token storage keeps
 * it. The payload data is the token's Base64 payload as issued.
 */
public class BarcodeTokenInternalConverter extends BaseConverter<BarcodeTokenInternal> {
    /**
     * These keys are shared by both directions. Renaming one changes the wire format and breaks
     * reading of tokens already stored under the old key.
     */
    private static final String KEY_TOKEN_ID = "tokenId";
    private static final String KEY_ISSUE_VERSION = "issueVersion";
    private static final String KEY_TRAVEL_ELIGIBILITY = "travelEligibility";
    private static final String KEY_LABEL = "label";
    private static final String KEY_HIERARCHY = "hierarchy";
    private static final String KEY_PAYLOAD_DATA = "payloadData";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * The constructor is package-private, so converters are created from within this package. The
     * class passed to super is the registry key for this converter.
     */
    BarcodeTokenInternalConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(BarcodeTokenInternal.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected BarcodeTokenInternal convertJSONObjectToModel(
        @Nonnull final JSONObject jsonObject) throws JSONException {

        // The issue version is required, as the barcode sync asks for changes since it.
        return new BarcodeTokenInternal(
            jsonObject.getString(KEY_TOKEN_ID),
            jsonObject.getLong(KEY_ISSUE_VERSION),
            jsonObject.getString(KEY_TRAVEL_ELIGIBILITY),
            jsonConverterUtils.getString(jsonObject, KEY_LABEL),
            jsonConverterUtils.getString(jsonObject, KEY_HIERARCHY),
            jsonObject.getString(KEY_PAYLOAD_DATA)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(
        @Nonnull final BarcodeTokenInternal barcodeTokenInternal) throws JSONException {

        // Every field is written through the helper, including the four that reading requires.
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putString(jsonObject, KEY_TOKEN_ID, barcodeTokenInternal.getTokenId());
        // The issue version is written as a long, matching the getLong used when reading.
        jsonConverterUtils.putLong(jsonObject, KEY_ISSUE_VERSION, barcodeTokenInternal.getIssueVersion());
        jsonConverterUtils.putString(jsonObject, KEY_TRAVEL_ELIGIBILITY,
            barcodeTokenInternal.getTravelEligibility());
        jsonConverterUtils.putString(jsonObject, KEY_LABEL, barcodeTokenInternal.getLabel());
        jsonConverterUtils.putString(jsonObject, KEY_HIERARCHY, barcodeTokenInternal.getHierarchy());
        jsonConverterUtils.putString(jsonObject, KEY_PAYLOAD_DATA, barcodeTokenInternal.getPayloadData());
        return jsonObject;
    }
}
