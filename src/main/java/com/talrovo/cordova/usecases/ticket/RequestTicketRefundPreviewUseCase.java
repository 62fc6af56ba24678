/*
 * Starts a refund preview for one ticket, reading ticketId from the first Cordova argument and
 * handing the SDK request to the executor. Its callback stores the returned preview in static
 * storage as well as replying with it. A bad argument list is answered with a read error, and no
 * preview is requested.
 */
package com.talrovo.cordova.usecases.ticket;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class RequestTicketRefundPreviewUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    private final JSONArray args;

    public RequestTicketRefundPreviewUseCase(
        UseCaseExecutor useCaseExecutor,
        AndroidTalroVoSdk sdkInstance,
        CallbackContext callbackContext,
        JSONArray args
    ) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.args = args;
    }

    public void execute() {
        try {
            // Throws JSONException when the first argument or its ticketId key is absent, which
            // leaves any previously stored preview untouched.
            String ticketId = args.getJSONObject(0).getString("ticketId");
            useCaseExecutor.execute(
                () -> sdkInstance.getTicketUseCases().requestTicketRefundPreview(ticketId),
                new RequestTicketRefundPreviewUseCaseCallback(callbackContext)
            );
        } catch (JSONException e) {
            // Failed to read the arguments from the Cordova plugin call
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }

}
