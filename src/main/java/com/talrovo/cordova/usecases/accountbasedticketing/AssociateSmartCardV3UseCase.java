/*
 * Reads the card number and the optional details and passes them through the executor to the SDK's
 * account-based ticketing use cases. The reply comes from an inline callback rather than a shared
 * callback class. That callback maps failures with JsonConverter and successes with
 * AccountTokenMapper, sending one reply per result.
 */
package com.talrovo.cordova.usecases.accountbasedticketing;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.JsonHelper;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.accountbasedticketing.AccountTokenMapper;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Associates a smart card with the logged-in account. The first argument object holds
 * "inventoryControlNumber" and, optionally, "verificationCode", "hierarchy" and "label"; the
 * answer is every token of the account.
 */
public class AssociateSmartCardV3UseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    private final JSONArray args;

    public AssociateSmartCardV3UseCase(UseCaseExecutor useCaseExecutor,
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
            // Only inventoryControlNumber is read with getString, so it must be present. Its
            // absence sends ERROR_READING_JSON before the SDK is called.
            final String inventoryControlNumber = json.getString("inventoryControlNumber");
            // The other three fields use JsonHelper.getStringOrNull rather than getString, in line
            // with their being optional.
            final String verificationCode = JsonHelper.getStringOrNull(json, "verificationCode");
            final String hierarchy = JsonHelper.getStringOrNull(json, "hierarchy");
            final String label = JsonHelper.getStringOrNull(json, "label");

            useCaseExecutor.execute(() -> sdkInstance.getAccountBasedTicketingUseCases()
                            .associateSmartCard(inventoryControlNumber, verificationCode, hierarchy, label),
                    result -> {
                        try {
                            if (result.hasFailed()) {
                                callbackContext.error(jsonConverter.errorToJson(result.getError()));
                            } else {
                                callbackContext.success(AccountTokenMapper.toJson(result.getResponse()));
                            }
                        } catch (JSONException e) {
                            // Reached when the error mapping or AccountTokenMapper throws. JS then
                            // receives the plain ERROR_CREATING_JSON text.
                            callbackContext.error(Constants.ERROR_CREATING_JSON);
                        }
                    });
        } catch (JSONException e) {
            // Thrown when args has no object at index 0 or the required card number is absent.
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }
}
