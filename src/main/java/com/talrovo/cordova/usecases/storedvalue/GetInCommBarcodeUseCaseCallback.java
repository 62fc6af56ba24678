/*
 * Delivers the SDK's barcode lookup result to the Cordova caller. A failed result becomes mapped
 * error JSON, a successful one becomes barcode JSON, and a JSON mapping failure becomes a fixed
 * error message.
 */
package com.talrovo.cordova.usecases.storedvalue;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.error.ErrorMapper;
import com.talrovo.cordova.mappers.storedvalue.InCommBarcodeMapper;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.storedvalue.InCommBarcode;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

/**
 * Use case callback to get in comm barcode data from SDK.
 */
public class GetInCommBarcodeUseCaseCallback implements UseCaseExecutor.Callback<InCommBarcode> {
    /**
     * The callback context in Cordova.
     */
    protected CallbackContext callbackContext;

    /**
     * Constructor.
     *
     * @param callbackContext The callback context in Cordova.
     */
    public GetInCommBarcodeUseCaseCallback(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    @Override
    public void execute(final UseCaseResult<InCommBarcode> result) {
        try {
            if (result.hasFailed()) {
                callbackContext.error(ErrorMapper.toJson(result.getError()));
            } else {
                final InCommBarcode barcode = result.getResponse();
                // Unlike the autoload callback, there is no null check here, so the response goes
                // to the mapper exactly as returned.
                callbackContext.success(InCommBarcodeMapper.toJson(barcode));
            }
        } catch (final JSONException jsonException) {
            // Reached when either mapper throws, so the caller still gets an error reply instead
            // of no reply.
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
