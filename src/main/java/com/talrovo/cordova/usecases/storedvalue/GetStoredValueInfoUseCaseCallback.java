/*
 * Maps the SDK's stored value info result onto the Cordova reply. A failure yields error JSON
 * built from the result's error, a success yields the info mapped to JSON, and any JSON mapping
 * failure yields a fixed error message.
 */
package com.talrovo.cordova.usecases.storedvalue;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.error.ErrorMapper;
import com.talrovo.cordova.mappers.storedvalue.StoredValueInfoMapper;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.storedvalue.StoredValueInfo;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

/**
 * Use case callback to get storedvalueInfo from SDK.
 */
public class GetStoredValueInfoUseCaseCallback implements UseCaseExecutor.Callback<StoredValueInfo> {

    /**
     * The callback context in Cordova.
     */
    protected CallbackContext callbackContext;

    /**
     * Constructor.
     *
     * @param callbackContext The callback context in Cordova.
     */
    public GetStoredValueInfoUseCaseCallback(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    @Override
    public void execute(final UseCaseResult<StoredValueInfo> result) {
        try {
            // The failure check comes first, so the response is only read and mapped when the
            // result succeeded.
            if (result.hasFailed()) {
                callbackContext.error(ErrorMapper.toJson(result.getError()));
            } else {
                final StoredValueInfo storedValueInfo = result.getResponse();
                callbackContext.success(StoredValueInfoMapper.toJson(storedValueInfo));
            }
        } catch (final JSONException jsonException) {
            // Covers errors from both mappers, so a mapping failure still ends with an error reply
            // to the caller.
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
