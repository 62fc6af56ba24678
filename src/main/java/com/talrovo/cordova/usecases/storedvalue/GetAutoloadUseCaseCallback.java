/*
 * Turns the SDK's autoload result into a single Cordova reply: mapped error JSON when the call
 * failed, mapped autoload JSON when it succeeded, and a success with no data when no autoload came
 * back. If a mapper cannot build the JSON, a fixed error message is sent instead.
 */
package com.talrovo.cordova.usecases.storedvalue;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.error.ErrorMapper;
import com.talrovo.cordova.mappers.storedvalue.AutoloadInfoMapper;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.storedvalue.Autoload;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

/**
 * Use case callback to get auto load information.
 */
public class GetAutoloadUseCaseCallback implements UseCaseExecutor.Callback<Autoload> {

    /**
     * The callback context in Cordova.
     */
    protected CallbackContext callbackContext;

    /**
     * Constructor.
     *
     * @param callbackContext The callback context in Cordova.
     */
    public GetAutoloadUseCaseCallback(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    @Override
    public void execute(final UseCaseResult<Autoload> result) {
        try {
            if (result.hasFailed()) {
                callbackContext.error(ErrorMapper.toJson(result.getError()));
            } else {
                final Autoload autoload = result.getResponse();

                // A successful result may carry no autoload, and that case is still reported as a
                // success rather than as an error.
                if (autoload != null) {
                    callbackContext.success(AutoloadInfoMapper.toJson(autoload));
                } else {
                    // The cast picks the String overload of success, since a bare null would be
                    // ambiguous between its overloads.
                    callbackContext.success((String) null);
                }
            }
        } catch (final JSONException jsonException) {
            // The caller still gets a reply when either the error or the autoload cannot be turned
            // into JSON.
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
