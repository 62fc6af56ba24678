/*
 * Triggers a wallet sync in the SDK through the shared executor. Its result is a wallet status,
 * handled by the wallet-status callback, so the JavaScript side gets the same reply shape as from
 * a plain status request.
 */
package com.talrovo.cordova.usecases.wallet;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;

public class SyncWalletUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;

    public SyncWalletUseCase(UseCaseExecutor useCaseExecutor, AndroidTalroVoSdk sdkInstance, CallbackContext callbackContext) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
    }

    public void execute() {
        useCaseExecutor.execute(
            () -> sdkInstance.getWalletUseCases().syncWallet(),
            new GetWalletStatusUseCaseCallback(callbackContext)
        );
    }

}
