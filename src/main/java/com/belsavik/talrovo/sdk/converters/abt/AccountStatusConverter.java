/*
 * Maps AccountStatus to and from a flat JSON object with six keys: two string arrays, two booleans
 * and two integers. Reading and writing share the key constants, so a model written by
 * convertModelToJSONObject is read back under the same names. All field access goes through the
 * injected JsonConverterUtils.
 */
package com.belsavik.talrovo.sdk.converters.abt;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.models.abt.AccountStatus;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountStatusConverter extends BaseConverter<AccountStatus> {
    private static final String KEY_AVAILABLE_HIERARCHY_TYPES = "availableHierarchyTypes";
    private static final String KEY_CAN_ENROL_BARCODE = "canEnrolBarcode";
    private static final String KEY_IS_LABEL_REQUIRED = "isLabelRequired";
    private static final String KEY_REMAINING_SECONDARY_TOKENS = "remainingSecondaryTokens";
    private static final String KEY_MAXIMUM_SECONDARY_TOKENS = "maximumSecondaryTokens";
    private static final String KEY_USED_LABELS = "usedLabels";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * Package-private, so instances come from AccountBasedTicketingConvertersProvider in this
     * package.
     */
    AccountStatusConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(AccountStatus.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected AccountStatus convertJSONObjectToModel(
        @Nonnull final JSONObject jsonObject) throws JSONException {

        // Argument order must follow the AccountStatus constructor: both arrays first, then the
        // two booleans, then remaining before maximum. This differs from the order in which the
        // keys are declared.
        return new AccountStatus(
            jsonConverterUtils.getJSONArray(jsonObject, KEY_AVAILABLE_HIERARCHY_TYPES, String.class),
            jsonConverterUtils.getJSONArray(jsonObject, KEY_USED_LABELS, String.class),
            Boolean.TRUE.equals(jsonConverterUtils.getBoolean(jsonObject, KEY_CAN_ENROL_BARCODE)),
            Boolean.TRUE.equals(jsonConverterUtils.getBoolean(jsonObject, KEY_IS_LABEL_REQUIRED)),
            jsonConverterUtils.getInteger(jsonObject, KEY_REMAINING_SECONDARY_TOKENS),
            jsonConverterUtils.getInteger(jsonObject, KEY_MAXIMUM_SECONDARY_TOKENS)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(
        @Nonnull final AccountStatus accountStatus) throws JSONException {

        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putJSONArray(jsonObject,
            KEY_AVAILABLE_HIERARCHY_TYPES,
            accountStatus.getAvailableHierarchyTypes());
        jsonConverterUtils.putJSONArray(jsonObject,
            KEY_USED_LABELS,
            accountStatus.getUsedLabels());
        jsonConverterUtils.putBoolean(jsonObject,
            KEY_CAN_ENROL_BARCODE,
            accountStatus.canEnrolBarcode());
        jsonConverterUtils.putBoolean(jsonObject,
            KEY_IS_LABEL_REQUIRED,
            accountStatus.isLabelRequired());
        jsonConverterUtils.putInteger(jsonObject,
            KEY_REMAINING_SECONDARY_TOKENS,
            accountStatus.getRemainingSecondaryTokens());
        jsonConverterUtils.putInteger(jsonObject,
            KEY_MAXIMUM_SECONDARY_TOKENS,
            accountStatus.getMaximumSecondaryTokens());
        return jsonObject;
    }
}
