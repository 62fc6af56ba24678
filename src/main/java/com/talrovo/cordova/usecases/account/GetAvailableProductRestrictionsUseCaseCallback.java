/*
 * Reports the available product restrictions to the Cordova caller. On success the whole list is
 * mapped in one call to ProductRestrictionMapper; on failure the error goes through ErrorMapper.
 */
package com.talrovo.cordova.usecases.account;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.account.ProductRestrictionMapper;
import com.talrovo.cordova.mappers.error.ErrorMapper;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.account.ProductRestriction;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

public class GetAvailableProductRestrictionsUseCaseCallback implements UseCaseExecutor.Callback<List<ProductRestriction>> {

    protected CallbackContext callbackContext;

    public GetAvailableProductRestrictionsUseCaseCallback(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    @Override
    public void execute(UseCaseResult<List<ProductRestriction>> result) {
        try {
            if (result.hasFailed()) {
                callbackContext.error(ErrorMapper.toJson(result.getError()));
            } else {
                List<ProductRestriction> response = result.getResponse();
                callbackContext.success(ProductRestrictionMapper.toJson(response));
            }
        } catch (JSONException e) {
            // A JSONException from mapping the list or the error is caught here. The caller then
            // still receives one response, the JSON-creation error constant, instead of none.
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
