/*
 * Sends either the history object or the mapped SDK error to JS, one reply per result.
 */
package com.talrovo.cordova.usecases.account;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK gives the history as JSON text; it is parsed so that JS receives an object.
 */
public class GetAccountHistoryUseCaseCallback implements UseCaseExecutor.Callback<String> {

    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public GetAccountHistoryUseCaseCallback(CallbackContext callbackContext, JsonConverter jsonConverter) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute(UseCaseResult<String> result) {
        try {
            if (result.hasFailed()) {
                callbackContext.error(jsonConverter.errorToJson(result.getError()));
            } else {
                // new JSONObject throws JSONException when the text isn't a JSON object, for
                // example when it holds an array. Such a response reaches JS as
                // ERROR_CREATING_JSON rather than as the raw text.
                callbackContext.success(new JSONObject(result.getResponse()));
            }
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
