/*
 * Starts the request for local environment info. execute hands the SDK call to the executor as a
 * lambda, so the call happens only when the executor runs it. The result goes to a callback that
 * answers through the stored Cordova callback context. There are no arguments, so there is no JSON
 * input to read or fail on.
 */
package com.talrovo.cordova.usecases;

import com.talrovo.cordova.UseCaseExecutor;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;

public class GetLocalEnvironmentUseCase implements BaseUseCase {
    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;

    public GetLocalEnvironmentUseCase(UseCaseExecutor useCaseExecutor, AndroidTalroVoSdk sdkInstance, final CallbackContext callbackContext) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
    }

    @Override
    public void execute() {
        useCaseExecutor.execute(() -> sdkInstance.getLocalEnvironmentInfo(), new GetLocalEnvironmentUseCaseCallback(callbackContext));
    }
}
