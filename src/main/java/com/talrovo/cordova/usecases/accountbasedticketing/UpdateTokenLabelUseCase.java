/*
 * Rebuilds an SDK token from JSON and queues one updateTokenLabel call, answering JS with a bare
 * success or the SDK error. Two separate catches split the failure kinds: the outer one covers
 * reading the arguments before anything is queued, the inner one covers turning an SDK error into
 * JSON once the result arrives.
 */
package com.talrovo.cordova.usecases.accountbasedticketing;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.JsonHelper;
import com.talrovo.cordova.SdkObjectBuilder;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.models.abt.AccountToken;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gives a token a new label; the first argument object holds the token as JS received it under
 * "token" and the new "label".
 */
public class UpdateTokenLabelUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    private final JSONArray args;

    public UpdateTokenLabelUseCase(UseCaseExecutor useCaseExecutor,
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
            // getJSONObject throws when args is empty or "token" is absent or not an object.
            final AccountToken token = SdkObjectBuilder.buildAccountToken(json.getJSONObject("token"));
            // label goes through JsonHelper rather than getString, so it is not one of the
            // throwing required reads; its value, possibly null, is passed on as is.
            final String label = JsonHelper.getStringOrNull(json, "label");

            useCaseExecutor.execute(() -> sdkInstance.getAccountBasedTicketingUseCases().updateTokenLabel(token, label),
                    result -> {
                        try {
                            if (result.hasFailed()) {
                                callbackContext.error(jsonConverter.errorToJson(result.getError()));
                            } else {
                                // Success sends no payload; the response is not read.
                                callbackContext.success();
                            }
                        } catch (JSONException e) {
                            // Only errorToJson can throw here.
                            callbackContext.error(Constants.ERROR_CREATING_JSON);
                        }
                    });
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }
}
