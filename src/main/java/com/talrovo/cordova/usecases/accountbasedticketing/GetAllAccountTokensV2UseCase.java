/*
 * Asks the SDK for the account's token info and sends it to JS as one JSON object built by toJson.
 * The executor runs getAccountTokensInfo and passes the result to the inline callback, which
 * either converts the SDK error or maps the response; a JSONException from either conversion
 * becomes the generic creation error.
 */
package com.talrovo.cordova.usecases.accountbasedticketing;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.JsonHelper;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.accountbasedticketing.AccountTokenMapper;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.models.abt.AccountStatus;
import com.belsavik.talrovo.sdk.models.abt.AccountTokensInfo;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers with the logged-in account's tokens: the account status, the primary tap and ride token
 * and every token, each token in the shape AccountTokenMapper gives it.
 */
public class GetAllAccountTokensV2UseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public GetAllAccountTokensV2UseCase(UseCaseExecutor useCaseExecutor,
                                        AndroidTalroVoSdk sdkInstance,
                                        CallbackContext callbackContext,
                                        JsonConverter jsonConverter) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute() {
        useCaseExecutor.execute(() -> sdkInstance.getAccountBasedTicketingUseCases().getAccountTokensInfo(),
                result -> {
                    try {
                        if (result.hasFailed()) {
                            callbackContext.error(jsonConverter.errorToJson(result.getError()));
                        } else {
                            callbackContext.success(toJson(result.getResponse()));
                        }
                    } catch (JSONException e) {
                        callbackContext.error(Constants.ERROR_CREATING_JSON);
                    }
                });
    }

    /**
     * Builds an object with accountStatus, primaryTapAndRideToken and tokens; accountStatus is
     * left out entirely when the SDK gives no status, rather than sent as null.
     */
    private static JSONObject toJson(AccountTokensInfo info) throws JSONException {
        final JSONObject json = new JSONObject();
        final AccountStatus status = info.getAccountStatus();
        // The null check guards every status getter below.
        if (status != null) {
            final JSONObject statusJson = new JSONObject();
            statusJson.put("availableHierarchyTypes", JsonHelper.arrayToJsonArray(status.getAvailableHierarchyTypes()));
            statusJson.put("usedLabels", JsonHelper.arrayToJsonArray(status.getUsedLabels()));
            statusJson.put("canEnrolBarcode", status.canEnrolBarcode());
            statusJson.put("isLabelRequired", status.isLabelRequired());
            // The counts are copied as plain numbers, e.g. 2 remaining of a maximum of 5 becomes
            // remainingSecondaryTokens 2 and maximumSecondaryTokens 5.
            statusJson.put("remainingSecondaryTokens", status.getRemainingSecondaryTokens());
            statusJson.put("maximumSecondaryTokens", status.getMaximumSecondaryTokens());
            json.put("accountStatus", statusJson);
        }
        // AccountTokenMapper shapes both the single primary token and the token collection, so
        // each token looks the same to JS; if the mapper yields null for the primary token,
        // org.json's put drops the key instead of storing null.
        json.put("primaryTapAndRideToken", AccountTokenMapper.toJson(info.getPrimaryTapAndRideToken()));
        json.put("tokens", AccountTokenMapper.toJson(info.getTokens()));
        return json;
    }
}
