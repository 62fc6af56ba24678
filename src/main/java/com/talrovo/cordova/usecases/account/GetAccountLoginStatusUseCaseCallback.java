/*
 * Answers the Cordova caller with the login status: a failed result becomes error JSON through
 * ErrorMapper, a successful one becomes LoginStatus JSON through LoginStatusMapper.
 */
package com.talrovo.cordova.usecases.account;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.account.LoginStatusMapper;
import com.talrovo.cordova.mappers.error.ErrorMapper;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

public class GetAccountLoginStatusUseCaseCallback implements UseCaseExecutor.Callback<LoginStatus> {

    protected CallbackContext callbackContext;

    public GetAccountLoginStatusUseCaseCallback(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    @Override
    public void execute(UseCaseResult<LoginStatus> result) {
        try {
            if (result.hasFailed()) {
                callbackContext.error(ErrorMapper.toJson(result.getError()));
            } else {
                LoginStatus response = result.getResponse();
                callbackContext.success(LoginStatusMapper.toJson(response));
            }
        } catch (JSONException e) {
            // Catches a JSONException thrown by either mapper. Neither success nor error has been
            // called at that point, so this constant is the single response sent.
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
