/*
 * Turns the result of a barcode token enrolment into a Cordova reply: a failed result is sent as
 * error JSON built by ErrorMapper, and a successful one as the token mapped by BarcodeTokenMapper.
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

public class EnrolMobileBarcodeV2UseCaseCallback implements UseCaseExecutor.Callback<BarcodeToken> {
    protected CallbackContext callbackContext;

    public EnrolMobileBarcodeV2UseCaseCallback(final CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    @Override
    public void execute(final UseCaseResult<BarcodeToken> result) {
        try {
            // Failure is checked first, so getResponse is read only for a successful result.
            if (result.hasFailed()) {
                callbackContext.error(ErrorMapper.toJson(result.getError()));
            } else {
                BarcodeToken response = result.getResponse();
                callbackContext.success(BarcodeTokenMapper.toJson(response));
            }
        } catch (JSONException e) {
            // A JSONException thrown while mapping either the token or the error still produces a
            // reply, so the caller is not left waiting.
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
