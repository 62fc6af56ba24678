/*
 * Maps a ticket command name from the Cordova bridge to a ready-to-run use case object, giving
 * each one the shared executor, the SDK instance and the caller's callback context. Some use cases
 * also receive the JSON converter or the raw argument array, depending on what their constructors
 * take. Nothing runs here; the caller must invoke execute on the returned object.
 */
package com.talrovo.cordova.usecases.ticket;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;

public class TicketUseCases {

    private final UseCaseExecutor useCaseExecutor;
    private final AndroidTalroVoSdk sdkInstance;
    private final JsonConverter jsonConverter;

    public TicketUseCases(UseCaseExecutor useCaseExecutor, AndroidTalroVoSdk sdkInstance, JsonConverter jsonConverter) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.jsonConverter = jsonConverter;
    }

    // Returns the use case matching the given name, or null if there is none
    public BaseUseCase getUseCase(String useCaseName, JSONArray args, CallbackContext callbackContext) {
        // Matching is exact and case-sensitive; a null useCaseName makes the switch throw
        // NullPointerException rather than reach the null return.
        switch (useCaseName) {
            case "ticketDetails":
                return new GetTicketDetailsUseCase(useCaseExecutor, sdkInstance, callbackContext, args);
            case "ticketActivate":
                return new ActivateTicketUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, args);
            case "ticketBarcode":
                return new GetBarcodeGeneratorUseCase(useCaseExecutor, sdkInstance, callbackContext, args);
            case "ticketVisualValidationColours":
                return new GetVisualValidationColoursGeneratorUseCase(
                    useCaseExecutor,
                    sdkInstance,
                    callbackContext,
                    jsonConverter,
                    args
                );
            case "viewRefundPreview":
                return new RequestTicketRefundPreviewUseCase(useCaseExecutor, sdkInstance, callbackContext, args);
            case "confirmTicketRefund":
                // Receives no argument array, unlike the other ticket commands here.
                return new ConfirmTicketRefundUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter);
            case "requestTicketReceipt":
                return new RequestTicketReceiptUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, args);
        }
        return null;
    }

}
