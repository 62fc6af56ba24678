/*
 * Converts a wallet-status result into the Cordova reply, with error JSON for a failed result and
 * the wallet-status mapper's object for a successful one; a JSONException from either mapper
 * becomes the fixed JSON-creation error. Both the status and sync use cases pass their results
 * here, so changing this output changes the reply of both commands.
 */
package com.talrovo.cordova.usecases.wallet;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.error.ErrorMapper;
import com.talrovo.cordova.mappers.wallet.WalletStatusMapper;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.wallet.WalletStatus;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

public class GetWalletStatusUseCaseCallback implements UseCaseExecutor.Callback<WalletStatus> {

    protected CallbackContext callbackContext;

    public GetWalletStatusUseCaseCallback(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    public void execute(UseCaseResult<WalletStatus> result) {
        try {
            if (result.hasFailed()) {
                JSONObject error = ErrorMapper.toJson(result.getError());
                callbackContext.error(error);
            } else {
                WalletStatus walletStatus = result.getResponse();
                JSONObject walletStatusJson = WalletStatusMapper.toJson(walletStatus);
                callbackContext.success(walletStatusJson);
            }
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }

}
