/*
 * Reports whether storing the initial stations worked: mapped error JSON on failure, or an empty
 * success reply, since the result carries no value.
 */
package com.talrovo.cordova.usecases.branddata;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.error.ErrorMapper;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

public class SetInitialStationsUseCaseCallback implements UseCaseExecutor.Callback<Void> {
    protected CallbackContext callbackContext;

    public SetInitialStationsUseCaseCallback(final CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    @Override
    public void execute(final UseCaseResult<Void> result) {
        try {
            // Failure is checked first; on success there is no response to read, because the
            // result type is Void.
            if (result.hasFailed()) {
                callbackContext.error(ErrorMapper.toJson(result.getError()));
            } else {
                // success with no argument completes the call without sending any data.
                callbackContext.success();
            }
        } catch (JSONException e) {
            // Only ErrorMapper can throw here, so this fallback covers a failure to build the
            // error JSON.
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
