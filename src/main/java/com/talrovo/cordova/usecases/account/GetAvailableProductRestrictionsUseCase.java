/*
 * Fetches the product restrictions available to the account. It takes no arguments and passes the
 * SDK result to a callback that reports it over the Cordova bridge.
 */
package com.talrovo.cordova.usecases.account;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;

public class GetAvailableProductRestrictionsUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;

    public GetAvailableProductRestrictionsUseCase(UseCaseExecutor useCaseExecutor,
                                                  AndroidTalroVoSdk sdkInstance,
                                                  CallbackContext callbackContext) {

        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
    }

    @Override
    public void execute() {
        // The call is deferred inside the lambda: nothing is asked of the SDK until the executor
        // runs it, and the resulting list then reaches the callback.
        useCaseExecutor.execute(() -> sdkInstance.getAccountUseCases().getAvailableProductRestrictions(),
            new GetAvailableProductRestrictionsUseCaseCallback(callbackContext));
    }
}
