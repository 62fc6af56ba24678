package com.talrovo.cordova.usecases.storage;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;

/**
 * Maps storage action names to use cases that save, read and delete the app's own data in the
 * SDK's storage. args[0] names the "key", and saving also gives the "data" text.
 */
public class StorageUseCases {

    private final UseCaseExecutor useCaseExecutor;
    private final AndroidTalroVoSdk sdkInstance;
    private final JsonConverter jsonConverter;

    public StorageUseCases(UseCaseExecutor useCaseExecutor, AndroidTalroVoSdk sdkInstance, JsonConverter jsonConverter) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.jsonConverter = jsonConverter;
    }

    // Returns the use case matching the given name, or null if there is none
    public BaseUseCase getUseCase(String useCaseName, JSONArray args, CallbackContext callbackContext) {
        // A null name throws NullPointerException here rather than returning null. Each call
        // builds a new use case bound to that call's own callback context, so nothing is shared
        // between calls.
        switch (useCaseName) {
            case "storageSaveData":
                return new SaveDataUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, args);
            case "storageGetData":
                return new GetDataUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, args);
            case "storageDeleteData":
                return new DeleteDataUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, args);
        }
        return null;
    }
}
