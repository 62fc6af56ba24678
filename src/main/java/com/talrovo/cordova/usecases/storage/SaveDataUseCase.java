/*
 * Reads the key and data text from the first Cordova argument, encodes the text as UTF-8 and hands
 * the SDK storage write to the UseCaseExecutor, whose result callback answers Cordova with an
 * empty success or the SDK error as JSON. Any argument problem is answered synchronously and
 * nothing is queued.
 */
package com.talrovo.cordova.usecases.storage;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.UseCaseResult;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Saves the "data" text, as UTF-8, under the "key" of args[0]; success carries nothing.
 */
public class SaveDataUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;
    private final JSONArray args;

    public SaveDataUseCase(UseCaseExecutor useCaseExecutor, AndroidTalroVoSdk sdkInstance, CallbackContext callbackContext,
                           JsonConverter jsonConverter, JSONArray args) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
        this.args = args;
    }

    @Override
    public void execute() {
        try {
            final JSONObject json = args.getJSONObject(0);
            final String key = json.getString("key");
            // A missing "data" fails like a missing "key"; these UTF-8 bytes are what
            // GetDataUseCase decodes, so "é" is stored as the two bytes C3 A9.
            final byte[] data = json.getString("data").getBytes(StandardCharsets.UTF_8);

            // The lambda captures the already parsed key and bytes, so the args array is not read
            // again on the executor's side.
            useCaseExecutor.execute(() -> sdkInstance.getStorageUseCases().saveData(key, data),
                    (UseCaseResult<Void> result) -> {
                        try {
                            if (result.hasFailed()) {
                                callbackContext.error(jsonConverter.errorToJson(result.getError()));
                            } else {
                                callbackContext.success();
                            }
                        } catch (JSONException e) {
                            // Reached only when errorToJson throws; the plain error string still
                            // gives the caller an answer.
                            callbackContext.error(Constants.ERROR_CREATING_JSON);
                        }
                    });
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }
}
