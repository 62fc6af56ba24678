/*
 * Reads the method, endpoint and body from the first argument, then hands the SDK broker call to
 * the use case executor inside a lambda, so the executor decides when it runs. The inline callback
 * replies with the mapped SDK error or the response text. A failure to read the arguments or to
 * build the error JSON ends in one of the two Constants messages.
 */
package com.talrovo.cordova.usecases;

import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes a broker request from JS to the SDK. args[0] holds the HTTP "method", the broker
 * "endpoint" and an optional request "body"; JS receives the broker's response body as a string.
 */
public class ExecuteBrokerRequestUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;
    private final JSONArray args;

    public ExecuteBrokerRequestUseCase(UseCaseExecutor useCaseExecutor,
                                       AndroidTalroVoSdk sdkInstance,
                                       CallbackContext callbackContext,
                                       JsonConverter jsonConverter,
                                       JSONArray args) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
        this.args = args;
    }

    @Override
    public void execute() {
        try {
            final JSONObject json = args.getJSONObject(0);
            final String method = json.getString("method");
            final String endpoint = json.getString("endpoint");
            // When "body" is absent, optString gives an empty string instead of throwing. A
            // missing method or endpoint makes getString throw into the catch below, so the SDK is
            // never called.
            final String body = json.optString("body");

            useCaseExecutor.execute(() -> sdkInstance.executeBrokerRequest(method, endpoint, body),
                    (UseCaseResult<String> result) -> {
                        try {
                            if (result.hasFailed()) {
                                callbackContext.error(jsonConverter.errorToJson(result.getError()));
                            } else {
                                // The text goes to JS unparsed, unlike
                                // GetAccountHistoryUseCaseCallback, which turns its text into an
                                // object.
                                callbackContext.success(result.getResponse());
                            }
                        } catch (JSONException e) {
                            // Only errorToJson can throw here, since the success path builds no
                            // JSON.
                            callbackContext.error(Constants.ERROR_CREATING_JSON);
                        }
                    });
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }
}
