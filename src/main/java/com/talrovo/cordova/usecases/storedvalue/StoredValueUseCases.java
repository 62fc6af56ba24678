package com.talrovo.cordova.usecases.storedvalue;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;

/**
 * List of use case of the plugin.
 */
public class StoredValueUseCases {
    /**
     * An executor to do talroVo use cases.
     */
    private final UseCaseExecutor useCaseExecutor;
    /**
     * A Just Ride SDK.
     */
    private final AndroidTalroVoSdk sdkInstance;
    /**
     * A JsonConverter instance to convert json object.
     */
    private final JsonConverter jsonConverter;

    /**
     * Constructor.
     *
     * @param useCaseExecutor An executor to do talroVo use cases.
     * @param sdkInstance     A Just Ride SDK.
     * @param jsonConverter   A JsonConverter instance to convert json object.
     */
    public StoredValueUseCases(final UseCaseExecutor useCaseExecutor,
                             final AndroidTalroVoSdk sdkInstance,
                             final JsonConverter jsonConverter) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.jsonConverter = jsonConverter;
    }

    /**
     * Create the right use case to run.
     *
     * @param name            The name of the use case.
     * @param args            The arguments received from the Cordova.
     * @param callbackContext The callback to manage the callbacks in the Cordova.
     * @return The matching use case.
     */
    public BaseUseCase getUseCase(String name, JSONArray args, CallbackContext callbackContext) {
        // A null name throws here, because switching on a null String fails.
        switch (name) {
            case "svaGetStoredValueInfo":
                return new GetStoredValueInfoUseCase(
                        useCaseExecutor,
                        sdkInstance,
                        callbackContext);
            case "svaGetAddFundsInfo":
                return new GetTopUpInfoUseCase(
                        useCaseExecutor,
                        sdkInstance,
                        callbackContext);
            // The action names here differ from the class names ("AddFunds" maps to TopUp). The
            // JavaScript side depends on these exact strings.
            case "svaCompleteAddFundsWithGooglePay":
                return new CompleteTopUpWithGooglePayUseCase(
                        useCaseExecutor,
                        sdkInstance,
                        callbackContext,
                        args);
            case "svaCompleteAddFundsWithNewCard":
                return new CompleteTopUpWithNewCardUseCase(
                        useCaseExecutor,
                        sdkInstance,
                        callbackContext,
                        args);
            case "svaCompleteAddFundsWithSavedCard":
                return new CompleteTopUpWithSavedCardUseCase(
                        useCaseExecutor,
                        sdkInstance,
                        callbackContext,
                        args);
            // "3Ds" is written with a lowercase s, and it must match the caller exactly.
            case "svaComplete3DsPaymentWithNewCard":
                return new Complete3DSTopUpWithNewCardUseCase(
                        useCaseExecutor,
                        sdkInstance,
                        callbackContext,
                        args);
            case "svaComplete3DsPaymentWithSavedCard":
                return new Complete3DSTopUpWithSavedCardUseCase(
                        useCaseExecutor,
                        sdkInstance,
                        callbackContext,
                        args);
            // Actions without arguments ignore args, even if JavaScript sends some.
            case "getAutoload":
                return new GetAutoloadUseCase(
                        useCaseExecutor,
                        sdkInstance,
                        callbackContext);
            // "Incomm" is spelled differently from the InComm class names, and only this exact
            // string matches.
            case "getIncommBarcode":
                return new GetInCommBarcodeUseCase(
                        useCaseExecutor,
                        sdkInstance,
                        callbackContext,
                        args);
            case "getGooglePayPaymentOptionForTopUp":
                return new GetGooglePayPaymentForTopUpUseCase(
                        useCaseExecutor,
                        sdkInstance,
                        callbackContext,
                        args);
            // Null means the name is not a stored-value action, so the caller must check for it
            // before calling execute().
            default:
                return null;
        }
    }
}
