/*
 * Looks up a single station by an external id and its type, both read from the first argument
 * object. The SDK lookup runs on the executor, and GetStationWithExternalIdUseCaseCallback sends
 * the reply. Argument errors are reported immediately, and then no lookup is scheduled.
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

public class GetStationWithExternalIdUseCase implements BaseUseCase {
    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    private final JSONArray args;

    public GetStationWithExternalIdUseCase(final UseCaseExecutor useCaseExecutor,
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
            // A missing index 0, or a value there that is not an object, throws before either
            // field is read.
            JSONObject jsonObject = args.getJSONObject(0);
            // Both keys are required; if either is absent, getString throws and the lookup is
            // never scheduled. Non-string values are coerced, so a number 42 is read as "42".
            final String externalId = jsonObject.getString("externalId");
            final String externalIdType = jsonObject.getString("externalIdType");
            // Both values are final locals so the lambda can capture them for the call run on the
            // executor.
            useCaseExecutor.execute(() ->
                            sdkInstance.getBrandDataUseCases().getStationWithExternalId(externalId,
                                    externalIdType),
                    new GetStationWithExternalIdUseCaseCallback(callbackContext));
        } catch (JSONException e) {
            // Reports argument parse errors only; lookup failures reach the reply through the
            // callback instead.
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }
}
