/*
 * Sends the outcome of a barcode token lookup back through Cordova: the mapped error JSON on
 * failure, or the token as JSON from BarcodeTokenMapper on success.
 */
package com.talrovo.cordova.usecases.accountbasedticketing;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.accountbasedticketing.BarcodeTokenMapper;
import com.talrovo.cordova.mappers.error.ErrorMapper;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.abt.BarcodeToken;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

public class GetBarcodeTokenUseCaseCallback implements UseCaseExecutor.Callback<BarcodeToken> {
    protected CallbackContext callbackContext;

    public GetBarcodeTokenUseCaseCallback(final CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    @Override
    public void execute(final UseCaseResult<BarcodeToken> result) {
        try {
            // getResponse is reached only when hasFailed is false, so the failure branch never
            // reads a response.
            if (result.hasFailed()) {
                callbackContext.error(ErrorMapper.toJson(result.getError()));
            } else {
                BarcodeToken response = result.getResponse();
                callbackContext.success(BarcodeTokenMapper.toJson(response));
            }
        } catch (JSONException e) {
            // Falls back to a fixed error constant when building either JSON object throws, so
            // every result still ends in exactly one reply.
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
