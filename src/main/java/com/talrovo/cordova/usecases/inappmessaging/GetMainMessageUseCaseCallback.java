/*
 * Turns the result of the main-message fetch into the Cordova reply: a failure becomes an error
 * JSON built by the converter, and a success passes the returned string through unchanged.
 */
package com.talrovo.cordova.usecases.inappmessaging;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

public class GetMainMessageUseCaseCallback implements UseCaseExecutor.Callback<String> {

    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public GetMainMessageUseCaseCallback(CallbackContext callbackContext, JsonConverter jsonConverter) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute(UseCaseResult<String> useCaseResult) {
        try {
            if (useCaseResult.hasFailed()) {
                callbackContext.error(jsonConverter.errorToJson(useCaseResult.getError()));
            } else {
                callbackContext.success(useCaseResult.getResponse());
            }
        } catch (JSONException e) {
            // Only building the error JSON can throw here, and then the caller gets the fixed
            // ERROR_CREATING_JSON message instead, so each result still gets exactly one reply.
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
