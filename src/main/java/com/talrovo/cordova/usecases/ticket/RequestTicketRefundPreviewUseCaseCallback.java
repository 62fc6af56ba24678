/*
 * Handles a refund-preview result: on success it saves the preview in the static ObjectStorage
 * field and replies with its JSON form; on failure it replies with mapped error JSON. Because the
 * field is static, the preview outlives this callback and is visible to any code reading
 * ObjectStorage, and each successful preview replaces the previous one.
 */
package com.talrovo.cordova.usecases.ticket;

import com.talrovo.cordova.ObjectStorage;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.error.ErrorMapper;
import com.talrovo.cordova.mappers.ticket.RefundPreviewMapper;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.ticket.RefundPreview;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestTicketRefundPreviewUseCaseCallback implements UseCaseExecutor.Callback<RefundPreview> {

    protected CallbackContext callbackContext;

    public RequestTicketRefundPreviewUseCaseCallback(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    public void execute(UseCaseResult<RefundPreview> result) {
        try {
            if (result.hasFailed()) {
                JSONObject error = ErrorMapper.toJson(result.getError());
                callbackContext.error(error);
            } else {
                RefundPreview refundPreview = result.getResponse();
                // Stored before mapping, so even if the mapper below throws and the caller
                // receives an error, this preview is already kept.
                ObjectStorage.refundPreview = refundPreview; // Keep refundPreview to be confirmed later
                JSONObject refundPreviewJson = RefundPreviewMapper.toJson(refundPreview);
                callbackContext.success(refundPreviewJson);
            }
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }

}
