/*
 * Lists the destination stations reachable from an origin station whose id is read from the first
 * argument object. The SDK query runs on the executor, and GetDestinationStationsUseCaseCallback
 * sends the reply. Argument errors are reported at once with the read-error constant, and no query
 * is scheduled.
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

public class GetDestinationStationsUseCase implements BaseUseCase {
    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    private final JSONArray args;

    public GetDestinationStationsUseCase(final UseCaseExecutor useCaseExecutor,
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
            // Expects an object at index 0; a missing index or a value of another type throws and
            // skips the query.
            JSONObject jsonObject = args.getJSONObject(0);
            // getInt accepts a number or a numeric string and truncates fractions, so 12.7 becomes
            // 12; a missing or non-numeric key throws. The value is final so the lambda can
            // capture it.
            final int originStationId = jsonObject.getInt("originStationId");
            useCaseExecutor.execute(() ->
                            sdkInstance.getBrandDataUseCases().getDestinationStations(originStationId),
                    new GetDestinationStationsUseCaseCallback(callbackContext));
        } catch (JSONException e) {
            // Only parse errors land here; failures in the query itself reach the reply through
            // the callback.
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }
}
