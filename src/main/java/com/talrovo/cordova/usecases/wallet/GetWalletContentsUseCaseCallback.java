/*
 * Replies to a wallet-contents request: a failed result goes back as error JSON from the error
 * mapper, a successful one as the object built by the wallet-contents mapper. If building either
 * JSON object throws, the caller receives the fixed JSON-creation error constant instead.
 */
package com.talrovo.cordova.usecases.wallet;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.error.ErrorMapper;
import com.talrovo.cordova.mappers.wallet.WalletContentsMapper;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.wallet.WalletContents;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

public class GetWalletContentsUseCaseCallback implements UseCaseExecutor.Callback<WalletContents> {

    protected CallbackContext callbackContext;

    public GetWalletContentsUseCaseCallback(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    public void execute(UseCaseResult<WalletContents> result) {
        try {
            if (result.hasFailed()) {
                JSONObject error = ErrorMapper.toJson(result.getError());
                callbackContext.error(error);
            } else {
                WalletContents walletContents = result.getResponse();
                // A mapping failure here means success is never called; the catch sends the error
                // reply in its place.
                JSONObject walletContentsJson = WalletContentsMapper.toJson(walletContents);
                callbackContext.success(walletContentsJson);
            }
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }

}
