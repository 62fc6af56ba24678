/*
 * Replies to a destination-station query: the error mapped to JSON on failure, or the station list
 * converted by StationMapper on success.
 */
package com.talrovo.cordova.usecases.branddata;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.branddata.StationMapper;
import com.talrovo.cordova.mappers.error.ErrorMapper;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.brand_data.Station;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

public class GetDestinationStationsUseCaseCallback implements UseCaseExecutor.Callback<List<Station>> {
    protected CallbackContext callbackContext;

    public GetDestinationStationsUseCaseCallback(final CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    @Override
    public void execute(final UseCaseResult<List<Station>> result) {
        try {
            // The failure branch comes first, so getResponse is read only for a successful result.
            if (result.hasFailed()) {
                callbackContext.error(ErrorMapper.toJson(result.getError()));
            } else {
                List<Station> response = result.getResponse();
                callbackContext.success(StationMapper.toJson(response));
            }
        } catch (JSONException e) {
            // Covers a JSONException from either mapper, so a conversion failure still sends one
            // error reply.
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
