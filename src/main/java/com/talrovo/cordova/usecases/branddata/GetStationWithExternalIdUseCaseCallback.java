/*
 * Sends the result of an external-id station lookup back through Cordova: mapped error JSON on
 * failure, or the single station as JSON on success.
 */
package com.talrovo.cordova.usecases.branddata;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.branddata.StationMapper;
import com.talrovo.cordova.mappers.error.ErrorMapper;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.brand_data.Station;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

public class GetStationWithExternalIdUseCaseCallback implements UseCaseExecutor.Callback<Station> {
    protected CallbackContext callbackContext;

    public GetStationWithExternalIdUseCaseCallback(final CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    @Override
    public void execute(final UseCaseResult<Station> result) {
        try {
            // Failure is tested first, so getResponse is read only when the lookup succeeded.
            if (result.hasFailed()) {
                callbackContext.error(ErrorMapper.toJson(result.getError()));
            } else {
                Station response = result.getResponse();
                callbackContext.success(StationMapper.toJson(response));
            }
        } catch (JSONException e) {
            // If building the station or error JSON throws, the fixed creating-JSON error is sent
            // so the call still ends with a reply.
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
