/*
 * Turns a login outcome into the Cordova response. Password login and external token login both
 * use it, so both send the same LoginResponse JSON from LoginResponseMapper on success and
 * ErrorMapper JSON on failure.
 */
package com.talrovo.cordova.usecases.account;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.account.LoginResponseMapper;
import com.talrovo.cordova.mappers.error.ErrorMapper;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.account.LoginResponse;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

public class LoginAccountUseCaseCallback implements UseCaseExecutor.Callback<LoginResponse> {

    protected CallbackContext callbackContext;

    public LoginAccountUseCaseCallback(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    @Override
    public void execute(UseCaseResult<LoginResponse> result) {
        try {
            if (result.hasFailed()) {
                callbackContext.error(ErrorMapper.toJson(result.getError()));
            } else {
                LoginResponse response = result.getResponse();
                callbackContext.success(LoginResponseMapper.toJson(response));
            }
        } catch (JSONException e) {
            // Sent when a mapper throws. success and error both come after mapping, so this is the
            // only response the caller receives in that case.
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
