/*
 * Fetches the SDK's account barcode generator and splits the outcome: the generator object goes to
 * the native generatorCallback, while JS only learns whether the fetch worked. The success path
 * calls the generator callback before answering JS, so by the time JS sees success the owner
 * already holds the generator.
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
 * Gets the account barcode generator and hands it to the generator callback, whose owner then
 * makes the barcodes with it (generateAccountBarcode). JS gets a plain success, or the error when
 * the account has no barcode token.
 */
public class GetAccountBarcodeGeneratorUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    /**
     * Receives the generator on success only; it is not called when the fetch fails.
     */
    private final AccountBasedTicketingUseCases.AccountBarcodeGeneratorCallback generatorCallback;

    public GetAccountBarcodeGeneratorUseCase(UseCaseExecutor useCaseExecutor,
                                             AndroidTalroVoSdk sdkInstance,
                                             CallbackContext callbackContext,
                                             JsonConverter jsonConverter,
                                             AccountBasedTicketingUseCases.AccountBarcodeGeneratorCallback generatorCallback) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
        this.generatorCallback = generatorCallback;
    }

    @Override
    public void execute() {
        useCaseExecutor.execute(() -> sdkInstance.getAccountBasedTicketingUseCases().getAccountBarcodeGenerator(),
                result -> {
                    try {
                        // A failure is sent as the SDK error converted to JSON; if that conversion
                        // throws, the catch sends the generic creation error instead.
                        if (result.hasFailed()) {
                            callbackContext.error(jsonConverter.errorToJson(result.getError()));
                        } else {
                            generatorCallback.result(result.getResponse());
                            // Sent with no payload; the generator reaches only generatorCallback.
                            callbackContext.success();
                        }
                    } catch (JSONException e) {
                        callbackContext.error(Constants.ERROR_CREATING_JSON);
                    }
                });
    }
}
