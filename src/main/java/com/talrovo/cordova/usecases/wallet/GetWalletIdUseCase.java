/*
 * Requests the wallet identifier from the SDK through the shared executor and hands the outcome to
 * the wallet-id callback. It takes no Cordova arguments, so execute does no parsing and has no
 * error path of its own.
 */
package com.talrovo.cordova.usecases.wallet;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;

public class GetWalletIdUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;

    public GetWalletIdUseCase(UseCaseExecutor useCaseExecutor, AndroidTalroVoSdk sdkInstance, CallbackContext callbackContext) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
    }

    public void execute() {
        useCaseExecutor.execute(
            () -> sdkInstance.getWalletUseCases().getWalletId(),
            new GetWalletIdUseCaseCallback(callbackContext)
        );
    }

}
