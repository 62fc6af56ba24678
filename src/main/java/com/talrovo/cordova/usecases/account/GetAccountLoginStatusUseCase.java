/*
 * Asks the SDK for the current account login status with no input, so unlike the credential use
 * cases there is no argument parsing and no read-error path.
 */
package com.talrovo.cordova.usecases.account;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;

public class GetAccountLoginStatusUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;

    public GetAccountLoginStatusUseCase(UseCaseExecutor useCaseExecutor,
                                        AndroidTalroVoSdk sdkInstance,
                                        CallbackContext callbackContext) {

        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
    }

    @Override
    public void execute() {
        // The SDK call sits inside the lambda, so it runs only when the executor invokes it; its
        // result goes to the login status callback.
        useCaseExecutor.execute(() -> sdkInstance.getAccountUseCases().getLoginStatus(),
            new GetAccountLoginStatusUseCaseCallback(callbackContext));
    }
}
