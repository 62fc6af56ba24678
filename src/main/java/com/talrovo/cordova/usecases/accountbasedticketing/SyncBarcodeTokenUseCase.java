/*
 * Runs the SDK's barcode token sync and tells JS only whether it worked: a failure carries the SDK
 * error as JSON, success carries no payload. Any token change is left to the event rather than to
 * this reply.
 */
package com.talrovo.cordova.usecases.accountbasedticketing;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

/**
 * Brings the stored barcode token in line with the server. A changed token also reaches JS through
 * the BarcodeTokenUpdated event.
 */
public class SyncBarcodeTokenUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public SyncBarcodeTokenUseCase(UseCaseExecutor useCaseExecutor,
                                   AndroidTalroVoSdk sdkInstance,
                                   CallbackContext callbackContext,
                                   JsonConverter jsonConverter) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute() {
        // The executor runs syncBarcodeToken and passes its result to the inline callback; the
        // response itself is never read.
        useCaseExecutor.execute(() -> sdkInstance.getAccountBasedTicketingUseCases().syncBarcodeToken(),
                result -> {
                    try {
                        if (result.hasFailed()) {
                            callbackContext.error(jsonConverter.errorToJson(result.getError()));
                        } else {
                            callbackContext.success();
                        }
                    } catch (JSONException e) {
                        // Reached only when errorToJson throws, since the success branch builds no
                        // JSON.
                        callbackContext.error(Constants.ERROR_CREATING_JSON);
                    }
                });
    }
}
