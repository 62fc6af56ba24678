/*
 * Turns each SDK result into a single Cordova reply. On failure it sends the error mapped by
 * JsonConverter; on success, the entitlement mapped by EntitlementSummaryMapper.
 */
package com.talrovo.cordova.usecases.account;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.account.EntitlementSummaryMapper;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

/**
 * Shared by entitlement creation, update and cancellation, which all answer with the entitlement as
 * it now stands.
 */
public class EntitlementUseCaseCallback implements UseCaseExecutor.Callback<EntitlementSummary> {

    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public EntitlementUseCaseCallback(CallbackContext callbackContext, JsonConverter jsonConverter) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute(UseCaseResult<EntitlementSummary> result) {
        try {
            // Only one of error or success is sent per result, so each action gets one reply.
            if (result.hasFailed()) {
                callbackContext.error(jsonConverter.errorToJson(result.getError()));
            } else {
                callbackContext.success(EntitlementSummaryMapper.toJson(result.getResponse()));
            }
        } catch (JSONException e) {
            // Covers a JSONException from either the error mapping or EntitlementSummaryMapper. JS
            // then gets the plain ERROR_CREATING_JSON text instead of an object.
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
