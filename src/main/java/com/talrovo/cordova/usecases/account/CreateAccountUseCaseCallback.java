/*
 * Turns the outcome of account creation into the Cordova response: a failed result goes out as
 * error JSON from ErrorMapper, a successful one as the UserAccount mapped by UserAccountMapper.
 */
package com.talrovo.cordova.usecases.account;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.account.UserAccountMapper;
import com.talrovo.cordova.mappers.error.ErrorMapper;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.account.UserAccount;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

public class CreateAccountUseCaseCallback implements UseCaseExecutor.Callback<UserAccount> {

    protected CallbackContext callbackContext;

    public CreateAccountUseCaseCallback(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    @Override
    public void execute(UseCaseResult<UserAccount> result) {
        try {
            if (result.hasFailed()) {
                callbackContext.error(ErrorMapper.toJson(result.getError()));
            } else {
                UserAccount response = result.getResponse();
                callbackContext.success(UserAccountMapper.toJson(response));
            }
        } catch (JSONException e) {
            // Reached when either mapper throws. success and error are called only after mapping
            // completes, so this is then the only response the caller gets.
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
