/*
 * Builds the SDK's ProductRestriction from the JSON object JS sent, reads the proof id, and asks
 * the account use cases to create the entitlement. Both values are read before the executor is
 * called, so a malformed restriction fails with ERROR_READING_JSON without an SDK call. The result
 * goes through EntitlementUseCaseCallback, which sends the new entitlement or the mapped error.
 */
package com.talrovo.cordova.usecases.account;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.JsonHelper;
import com.talrovo.cordova.SdkObjectBuilder;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.models.account.ProductRestriction;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates an entitlement for the logged-in account from the first argument object: the product
 * restriction as getAvailableProductRestrictions gave it, and an optional proof id.
 */
public class CreateEntitlementUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    private final JSONArray args;

    public CreateEntitlementUseCase(UseCaseExecutor useCaseExecutor,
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
            JSONObject json = args.getJSONObject(0);
            // getJSONObject requires "productRestriction" to be present and to be an object.
            // SdkObjectBuilder then turns it into the SDK type, and any JSONException from either
            // step lands in the same catch.
            final ProductRestriction restriction =
                    SdkObjectBuilder.buildProductRestriction(json.getJSONObject("productRestriction"));
            // The proof id is read with JsonHelper.getStringOrNull instead of getString, in line
            // with its being optional. UpdateEntitlementUseCase, by contrast, requires a proof id
            // through getString.
            final String proofId = JsonHelper.getStringOrNull(json, "proofId");

            useCaseExecutor.execute(() -> sdkInstance.getAccountUseCases().createEntitlement(restriction, proofId),
                new EntitlementUseCaseCallback(callbackContext, jsonConverter));

        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }
}
