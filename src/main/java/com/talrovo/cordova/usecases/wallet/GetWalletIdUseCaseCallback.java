/*
 * Replies to a wallet-id request, sending the identifier string unchanged on success and mapped
 * error JSON on failure.
 */
package com.talrovo.cordova.usecases.wallet;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.error.ErrorMapper;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

public class GetWalletIdUseCaseCallback implements UseCaseExecutor.Callback<String> {

    protected CallbackContext callbackContext;

    public GetWalletIdUseCaseCallback(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    public void execute(UseCaseResult<String> result) {
        try {
            if (result.hasFailed()) {
                JSONObject error = ErrorMapper.toJson(result.getError());
                callbackContext.error(error);
            } else {
                // Goes through the String overload of success, so the JavaScript side receives a
                // plain string rather than an object. No mapper runs on this path, so the catch
                // can only be reached through the error mapper on the failure branch.
                callbackContext.success(result.getResponse());
            }
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }

}
