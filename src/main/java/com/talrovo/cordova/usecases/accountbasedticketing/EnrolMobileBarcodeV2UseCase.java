/*
 * Reads a label from the first argument and asks the SDK to enrol a barcode token under that
 * label. The SDK call runs through the executor, and EnrolMobileBarcodeV2UseCaseCallback sends the
 * reply. A bad argument array is reported at once as a read error, and then no SDK call is
 * scheduled.
 */
package com.talrovo.cordova.usecases.accountbasedticketing;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class EnrolMobileBarcodeV2UseCase implements BaseUseCase {
    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    private JSONArray args;

    public EnrolMobileBarcodeV2UseCase(final UseCaseExecutor useCaseExecutor,
                                       final AndroidTalroVoSdk sdkInstance,
                                       final CallbackContext callbackContext,
                                       final JSONArray args) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.args = args;
    }

    @Override
    public void execute() {
        try {
            // getString throws JSONException when index 0 is missing or null, which jumps to the
            // catch before anything is scheduled; a non-string value such as 5 is coerced to "5".
            String label = args.getString(0);

            // Wrapping the SDK call in a lambda lets the executor decide where it runs; its result
            // goes to the callback, not back to this method.
            useCaseExecutor.execute(() ->
                            sdkInstance.getAccountBasedTicketingUseCases()
                                    .enrolBarcodeToken(label)
                    , new EnrolMobileBarcodeV2UseCaseCallback(callbackContext));
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }
}
