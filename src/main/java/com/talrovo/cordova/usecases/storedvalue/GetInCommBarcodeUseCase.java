package com.talrovo.cordova.usecases.storedvalue;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Use case to get in comm barcode data from SDK.
 */
public class GetInCommBarcodeUseCase implements BaseUseCase {
    /**
     * An executor to do talroVo use cases.
     */
    protected UseCaseExecutor useCaseExecutor;
    /**
     * A Just Ride SDK.
     */
    protected AndroidTalroVoSdk sdkInstance;
    /**
     * The callback context in Cordova.
     */
    protected CallbackContext callbackContext;
    /**
     * The arguments of the cordova callback.
     */
    private final JSONArray args;

    /**
     * Constructor.
     *
     * @param useCaseExecutor An executor to do talroVo use cases.
     * @param sdkInstance     A Just Ride SDK.
     * @param callbackContext The callback context in Cordova.
     * @param args            The arguments of the cordova callback.
     */
    public GetInCommBarcodeUseCase(final UseCaseExecutor useCaseExecutor,
                                   final AndroidTalroVoSdk sdkInstance,
                                   final CallbackContext callbackContext,
                                   final JSONArray args) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.args = args;
    }

    /**
     * Only "topUpRequestId" from the first argument is read. If it is missing or the array is
     * empty, the JSON read error is reported and nothing is submitted.
     */
    public void execute() {
        try {
            // The id is read before submission, so the lambda captures a fixed value.
            String topUpRequestId = args.getJSONObject(0).getString("topUpRequestId");
            useCaseExecutor.execute(
                    () -> sdkInstance.getStoredValueUseCases().getInCommBarcode(topUpRequestId),
                    new GetInCommBarcodeUseCaseCallback(callbackContext));
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }
}
