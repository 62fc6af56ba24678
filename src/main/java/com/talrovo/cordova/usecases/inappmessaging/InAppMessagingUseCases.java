/*
 * Maps a Cordova action name to an in-app messaging use case. Each new use case gets the executor,
 * SDK instance and converter held here, plus the callback context for that call.
 */
package com.talrovo.cordova.usecases.inappmessaging;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;

public class InAppMessagingUseCases {

    private final UseCaseExecutor useCaseExecutor;
    private final AndroidTalroVoSdk sdkInstance;
    private final JsonConverter jsonConverter;

    public InAppMessagingUseCases(UseCaseExecutor useCaseExecutor,
                                  AndroidTalroVoSdk sdkInstance,
                                  JsonConverter jsonConverter) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.jsonConverter = jsonConverter;
    }

    /**
     * Only the action inAppMessagingGetMainMessages is recognised; any other name returns null,
     * which the caller must check before calling execute.
     */
    public BaseUseCase getUseCase(String action, CallbackContext callbackContext) {
        if (action.equals("inAppMessagingGetMainMessages")) {
            return new GetMainMessageUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter);
        }

        return null;
    }
}
