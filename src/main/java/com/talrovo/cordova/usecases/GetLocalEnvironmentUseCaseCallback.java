/*
 * Receives the result of the local environment request and answers the Cordova caller: a failed
 * result is sent as error JSON from ErrorMapper, a successful one as success JSON from
 * LocalEnvironmentInfoMapper.
 */
package com.talrovo.cordova.usecases;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.error.ErrorMapper;
import com.talrovo.cordova.mappers.info.LocalEnvironmentInfoMapper;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.info.LocalEnvironmentInfo;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

public class GetLocalEnvironmentUseCaseCallback implements UseCaseExecutor.Callback<LocalEnvironmentInfo> {

    protected CallbackContext callbackContext;

    public GetLocalEnvironmentUseCaseCallback(CallbackContext context) {
        this.callbackContext = context;
    }

    @Override
    public void execute(UseCaseResult<LocalEnvironmentInfo> result) {
        try {
            if (result.hasFailed()) {
                callbackContext.error(ErrorMapper.toJson(result.getError()));
            } else {
                LocalEnvironmentInfo response = result.getResponse();
                callbackContext.success(LocalEnvironmentInfoMapper.toJson(response));
            }

        } catch (JSONException e) {
            // Either mapper may throw while it builds JSON. success and error are only called
            // after mapping finishes, so in that case this fallback is the single response sent;
            // for example, a failing ErrorMapper yields ERROR_CREATING_JSON instead of the SDK
            // error.
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
