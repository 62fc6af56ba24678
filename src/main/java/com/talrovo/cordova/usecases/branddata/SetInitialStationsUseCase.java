/*
 * Passes a JSON string of stations, read from the first argument object, to the SDK as the initial
 * station data. The call runs on the executor, and SetInitialStationsUseCaseCallback reports
 * success or failure. Argument errors are reported immediately, and the SDK is not called.
 */
package com.talrovo.cordova.usecases.branddata;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetInitialStationsUseCase implements BaseUseCase {
    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    private final JSONArray args;

    public SetInitialStationsUseCase(final UseCaseExecutor useCaseExecutor,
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
            // A missing index 0, or a value there that is not an object, throws and skips the SDK
            // call.
            JSONObject jsonObject = args.getJSONObject(0);
            // The stations payload is not parsed here; it is read as a string and passed on
            // unchanged, and a missing key throws.
            final String stationsJsonString = jsonObject.getString("stationsJsonString");
            useCaseExecutor.execute(() ->
                            sdkInstance.getBrandDataUseCases().setInitialStations(stationsJsonString),
                    new SetInitialStationsUseCaseCallback(callbackContext));
        } catch (JSONException e) {
            // Reports only problems reading the arguments; failures of the SDK call reach the
            // reply through the callback.
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }
}
