/*
 * Requests the current wallet status from the SDK through the shared executor and hands the
 * outcome to the wallet-status callback, which the sync use case also uses. With no Cordova
 * arguments to read, execute has no parse error path.
 */
package com.talrovo.cordova.usecases.wallet;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;

public class GetWalletStatusUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;

    public GetWalletStatusUseCase(UseCaseExecutor useCaseExecutor, AndroidTalroVoSdk sdkInstance, CallbackContext callbackContext) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
    }

    public void execute() {
        useCaseExecutor.execute(
            () -> sdkInstance.getWalletUseCases().getWalletStatus(),
            new GetWalletStatusUseCaseCallback(callbackContext)
        );
    }

}
