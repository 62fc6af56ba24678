/*
 * Starts the fetch of the in-app main message. execute hands the executor a lambda that calls the
 * SDK's in-app messaging use cases, together with a GetMainMessageUseCaseCallback bound to the
 * same callback context and converter, and that callback answers the Cordova call once the result
 * comes back.
 */
package com.talrovo.cordova.usecases.inappmessaging;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;

public class GetMainMessageUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public GetMainMessageUseCase(UseCaseExecutor useCaseExecutor,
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
        // The SDK call sits in a lambda so that the executor, not this method, decides when it
        // runs.
        useCaseExecutor.execute(
                () -> sdkInstance.getInAppMessagingUseCases().getMainMessage(),
                new GetMainMessageUseCaseCallback(callbackContext, jsonConverter));
    }
}
