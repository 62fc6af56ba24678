/*
 * Reports the magic link result over the Cordova bridge.
 */
package com.talrovo.cordova.usecases.account;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.error.ErrorMapper;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

public class GetRewardsMagicLinkUseCaseCallback implements UseCaseExecutor.Callback<String> {

    protected CallbackContext callbackContext;

    public GetRewardsMagicLinkUseCaseCallback(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    @Override
    public void execute(UseCaseResult<String> result) {
        try {
            if (result.hasFailed()) {
                callbackContext.error(ErrorMapper.toJson(result.getError()));
            } else {
                // The String response is sent as it is, with no mapper, so this branch cannot
                // throw JSONException; the catch below only covers ErrorMapper on the failure
                // branch.
                callbackContext.success(result.getResponse());
            }
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
