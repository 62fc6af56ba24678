/*
 * Hands the SDK logout to the executor and replies through UpdateAccountUseCaseCallback, the
 * callback that password reset and change also use. JS gets an empty success or the mapped error.
 * There is no JSON to read, so there is no ERROR_READING_JSON path.
 */
package com.talrovo.cordova.usecases.account;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;

/**
 * Logs the current user out; it takes no arguments from JavaScript.
 */
public class LogoutAccountUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public LogoutAccountUseCase(UseCaseExecutor useCaseExecutor,
                                AndroidTalroVoSdk sdkInstance,
                                CallbackContext callbackContext,
                                JsonConverter jsonConverter) {

        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute() {
        // accountLogout is invoked only when the executor runs the lambda.
        useCaseExecutor.execute(() -> sdkInstance.getAccountUseCases().accountLogout(),
            new UpdateAccountUseCaseCallback(callbackContext, jsonConverter));
    }
}
