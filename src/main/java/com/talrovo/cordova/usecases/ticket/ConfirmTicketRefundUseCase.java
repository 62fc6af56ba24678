/*
 * Confirms a refund using the RefundPreview another use case left in the static ObjectStorage
 * field, so the calls must come in that order. The SDK call runs through the UseCaseExecutor and
 * is answered by the shared voidCallback of RequestTicketReceiptUseCase.
 */
package com.talrovo.cordova.usecases.ticket;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.ObjectStorage;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.models.ticket.RefundPreview;

import org.apache.cordova.CallbackContext;

/**
 * Confirms the refund shown by the last "viewRefundPreview" call, which left its preview in
 * ObjectStorage; success answers with no payload.
 */
public class ConfirmTicketRefundUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public ConfirmTicketRefundUseCase(
        UseCaseExecutor useCaseExecutor,
        AndroidTalroVoSdk sdkInstance,
        CallbackContext callbackContext,
        JsonConverter jsonConverter
    ) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    public void execute() {
        // Read once into a local so the queued lambda uses this preview even if the static field
        // changes before it runs.
        final RefundPreview refundPreview = ObjectStorage.refundPreview;
        // Without a preview the error is answered at once and nothing is queued.
        if (refundPreview == null) {
            callbackContext.error("No refund preview to confirm. Call viewRefundPreview first.");
            return;
        }
        // The preview is left in ObjectStorage after this call.
        useCaseExecutor.execute(
            () -> sdkInstance.getTicketUseCases().confirmTicketRefund(refundPreview),
            RequestTicketReceiptUseCase.voidCallback(callbackContext, jsonConverter)
        );
    }
}
