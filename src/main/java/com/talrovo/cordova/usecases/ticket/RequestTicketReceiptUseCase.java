package com.talrovo.cordova.usecases.ticket;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reads a ticket id from the first Cordova argument and asks the SDK to send that ticket's
 * receipt again; success answers with no payload.
 */
public class RequestTicketReceiptUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;
    private final JSONArray args;

    public RequestTicketReceiptUseCase(
        UseCaseExecutor useCaseExecutor,
        AndroidTalroVoSdk sdkInstance,
        CallbackContext callbackContext,
        JsonConverter jsonConverter,
        JSONArray args
    ) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
        this.args = args;
    }

    public void execute() {
        try {
            // An empty args, or a missing "ticketId", answers ERROR_READING_JSON and the SDK is
            // not called.
            String ticketId = args.getJSONObject(0).getString("ticketId");
            useCaseExecutor.execute(
                () -> sdkInstance.getTicketUseCases().requestTicketReceipt(ticketId),
                voidCallback(callbackContext, jsonConverter)
            );
        } catch (JSONException e) {
            // Failed to read the arguments from the Cordova plugin call
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }

    /**
     * Answers an empty success, or the SDK error as JSON.
     */
    static UseCaseExecutor.Callback<Void> voidCallback(CallbackContext callbackContext, JsonConverter jsonConverter) {
        // ConfirmTicketRefundUseCase also uses this, so a change here changes what both actions
        // answer. Each call returns a new callback bound to the given context.
        return result -> {
            try {
                if (result.hasFailed()) {
                    callbackContext.error(jsonConverter.errorToJson(result.getError()));
                } else {
                    callbackContext.success();
                }
            } catch (JSONException e) {
                callbackContext.error(Constants.ERROR_CREATING_JSON);
            }
        };
    }
}
