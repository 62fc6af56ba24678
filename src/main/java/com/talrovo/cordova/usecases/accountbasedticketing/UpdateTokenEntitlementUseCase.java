/*
 * Rebuilds the SDK EntitlementSummary from JSON and queues one updateTokenEntitlement call with
 * the new proof id; EntitlementUseCaseCallback answers JS with the outcome. Reads come first, so
 * malformed arguments get the reading error and nothing is sent to the SDK.
 */
package com.talrovo.cordova.usecases.accountbasedticketing;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.SdkObjectBuilder;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.talrovo.cordova.usecases.account.EntitlementUseCaseCallback;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gives a token's entitlement a new proof id; the first argument object holds the "entitlement"
 * as JS received it and the new "proofId".
 */
public class UpdateTokenEntitlementUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    private final JSONArray args;

    public UpdateTokenEntitlementUseCase(UseCaseExecutor useCaseExecutor,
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
            final EntitlementSummary summary =
                    SdkObjectBuilder.buildEntitlementSummary(json.getJSONObject("entitlement"));
            // Unlike createTokenEntitlement, proofId here is required: getString throws when the
            // key is missing, which ends in the reading error.
            final String proofId = json.getString("proofId");

            // summary and proofId are final so the lambda can capture them; the same callback as
            // create and cancel is used, so JS gets the same answer shape from all three.
            useCaseExecutor.execute(() -> sdkInstance.getAccountBasedTicketingUseCases()
                            .updateTokenEntitlement(summary, proofId),
                    new EntitlementUseCaseCallback(callbackContext, jsonConverter));
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }
}
