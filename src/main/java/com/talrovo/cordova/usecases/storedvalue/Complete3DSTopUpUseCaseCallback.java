package com.talrovo.cordova.usecases.storedvalue;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.error.ErrorMapper;
import com.talrovo.cordova.mappers.storedvalue.TopUp3DSResponseMapper;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.storedvalue.TopUp3DSResponse;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

/**
 * General use case callback from the SDK to the Cordova. It can be used when the operation needs
 * authentication for 3D secure. Client will get $BelsavikTopUp3DSResponse as the response.
 */
public class Complete3DSTopUpUseCaseCallback implements UseCaseExecutor.Callback<TopUp3DSResponse> {

    /**
     * The callback context in Cordova.
     */
    protected CallbackContext callbackContext;

    /**
     * Constructor.
     *
     * @param callbackContext The callback context in Cordova.
     */
    public Complete3DSTopUpUseCaseCallback(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    @Override
    public void execute(final UseCaseResult<TopUp3DSResponse> result) {
        try {
            if (result.hasFailed()) {
                callbackContext.error(ErrorMapper.toJson(result.getError()));
            } else {
                final TopUp3DSResponse response = result.getResponse();
                callbackContext.success(TopUp3DSResponseMapper.toJson(response));
            }
        } catch (final JSONException jsonException) {
            // A mapping failure on either branch is reported as a JSON creation error, so the raw
            // SDK error or response never reaches JavaScript.
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
