/*
 * Looks up a single station by an integer internal id read from the first argument object. The SDK
 * lookup runs on the executor, and GetStationWithInternalIdUseCaseCallback sends the reply. A bad
 * argument is reported at once with the read-error constant.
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

public class GetStationWithInternalIdUseCase implements BaseUseCase {
    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    private final JSONArray args;

    public GetStationWithInternalIdUseCase(final UseCaseExecutor useCaseExecutor,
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
            // If index 0 is missing or is not an object, this throws and the lookup is skipped.
            JSONObject jsonObject = args.getJSONObject(0);
            // getInt coerces numeric strings and truncates fractions, so "7" and 7.9 both give 7;
            // a missing or non-numeric key throws. The value is final so the lambda can capture
            // it.
            final int internalId = jsonObject.getInt("internalId");
            useCaseExecutor.execute(() ->
                            sdkInstance.getBrandDataUseCases().getStationWithInternalId(internalId),
                    new GetStationWithInternalIdUseCaseCallback(callbackContext));
        } catch (JSONException e) {
            // Only parsing problems are reported here; errors from the lookup arrive through the
            // callback.
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }
}
