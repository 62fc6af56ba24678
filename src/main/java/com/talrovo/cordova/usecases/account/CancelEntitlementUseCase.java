/*
 * Rebuilds the SDK's EntitlementSummary from the JSON object JS sent, using SdkObjectBuilder, and
 * asks the account use cases to cancel it. The SDK call is wrapped in a lambda given to the
 * executor. EntitlementUseCaseCallback turns the result into the reply sent to JS.
 */
package com.talrovo.cordova.usecases.account;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.SdkObjectBuilder;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cancels the entitlement held under "entitlement" in the first argument object.
 */
public class CancelEntitlementUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    private final JSONArray args;

    public CancelEntitlementUseCase(UseCaseExecutor useCaseExecutor,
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
            // Index 0 and its "entitlement" member must both be JSON objects. If either is missing
            // or of another type, getJSONObject throws, and the catch below replies with
            // ERROR_READING_JSON before the SDK is reached.
            JSONObject json = args.getJSONObject(0);
            final EntitlementSummary summary =
                    SdkObjectBuilder.buildEntitlementSummary(json.getJSONObject("entitlement"));

            // The summary is built before this call and captured by the lambda, so a malformed
            // entitlement fails here and never reaches the SDK.
            useCaseExecutor.execute(() -> sdkInstance.getAccountUseCases().cancelEntitlement(summary),
                new EntitlementUseCaseCallback(callbackContext, jsonConverter));

        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }
}
