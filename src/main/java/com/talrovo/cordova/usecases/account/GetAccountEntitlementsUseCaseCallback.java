/*
 * Receives the entitlement list from the executor and sends one reply per result. Success goes
 * through the list overload of EntitlementSummaryMapper.toJson, failure through JsonConverter.
 */
package com.talrovo.cordova.usecases.account;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.account.EntitlementSummaryMapper;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

/**
 * Sends the account's entitlements as one JSON array on success, or the mapped SDK error.
 */
public class GetAccountEntitlementsUseCaseCallback implements UseCaseExecutor.Callback<List<EntitlementSummary>> {

    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public GetAccountEntitlementsUseCaseCallback(CallbackContext callbackContext, JsonConverter jsonConverter) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute(UseCaseResult<List<EntitlementSummary>> result) {
        try {
            if (result.hasFailed()) {
                callbackContext.error(jsonConverter.errorToJson(result.getError()));
            } else {
                // The whole list goes to the mapper at once. This callback adds no filtering or
                // ordering of its own, so JS sees the entries in the order the mapper writes them.
                List<EntitlementSummary> response = result.getResponse();
                callbackContext.success(EntitlementSummaryMapper.toJson(response));
            }
        } catch (JSONException e) {
            // Reached when either mapping throws. JS then gets a plain message, not an array.
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
