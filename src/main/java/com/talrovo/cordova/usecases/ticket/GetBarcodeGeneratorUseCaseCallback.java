/*
 * Converts a barcode-generator result into the Cordova reply, checking for failure twice: once on
 * the use-case result and once on the generator's primary barcode. Failures go through the error
 * mapper and a success through the barcode mapper. A JSON building problem in either path falls
 * back to a fixed error constant.
 */
package com.talrovo.cordova.usecases.ticket;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.error.ErrorMapper;
import com.talrovo.cordova.mappers.ticket.BarcodeMapper;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.jobs.barcode.BarcodeGenerationResult;
import com.belsavik.talrovo.sdk.jobs.barcode.BarcodeGenerator;
import com.belsavik.talrovo.sdk.models.ticket.Barcode;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBarcodeGeneratorUseCaseCallback implements UseCaseExecutor.Callback<BarcodeGenerator> {

    protected CallbackContext callbackContext;

    public GetBarcodeGeneratorUseCaseCallback(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    public void execute(UseCaseResult<BarcodeGenerator> result) {
        try {
            if (result.hasFailed()) {
                JSONObject error = ErrorMapper.toJson(result.getError());
                callbackContext.error(error);
            } else {
                onSuccess(result.getResponse());
            }
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }

    /**
     * Throws JSONException instead of catching it, so mapping errors here reach the catch in
     * execute and are reported as a JSON creation error.
     */
    private void onSuccess(BarcodeGenerator barcodeGenerator) throws JSONException {
        BarcodeGenerationResult primaryBarcode = barcodeGenerator.getPrimaryBarcode();
        // A successful use case can still yield a failed barcode, which gets its own error reply.
        if (primaryBarcode.hasFailed()) {
            JSONObject error = ErrorMapper.toJson(primaryBarcode.getError());
            callbackContext.error(error);
        } else {
            Barcode barcode = primaryBarcode.getBarcode();
            JSONObject barcodeJson = BarcodeMapper.toJson(barcode);
            callbackContext.success(barcodeJson);
        }
    }

}
