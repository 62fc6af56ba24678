/*
 * Requests a rewards magic link from the SDK with no input and hands the outcome to
 * GetRewardsMagicLinkUseCaseCallback, which reports it through the stored callback context.
 */
package com.talrovo.cordova.usecases.account;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;

public class GetRewardsMagicLinkUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;

    public GetRewardsMagicLinkUseCase(UseCaseExecutor useCaseExecutor,
                                      AndroidTalroVoSdk sdkInstance,
                                      CallbackContext callbackContext) {

        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
    }

    @Override
    public void execute() {
        // The lambda defers the SDK call until the executor runs it; the String it returns is the
        // result the callback receives.
        useCaseExecutor.execute(() -> sdkInstance.getAccountUseCases().getRewardsMagicLink(),
            new GetRewardsMagicLinkUseCaseCallback(callbackContext));
    }
}
