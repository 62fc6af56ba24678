/*
 * Maps a wallet command name from the Cordova bridge to a wallet use case built with the shared
 * executor, the SDK instance and the caller's callback context. Unlike the ticket factory it takes
 * no argument array, since none of these use cases reads arguments. The caller runs the returned
 * object's execute method.
 */
package com.talrovo.cordova.usecases.wallet;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;

public class WalletUseCases {

    private final UseCaseExecutor useCaseExecutor;
    private final AndroidTalroVoSdk sdkInstance;

    public WalletUseCases(UseCaseExecutor useCaseExecutor, AndroidTalroVoSdk sdkInstance) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
    }

    // Returns the use case matching the given name, or null if there is none
    public BaseUseCase getUseCase(String useCaseName, CallbackContext callbackContext) {
        // Names must match exactly, including case; a null name makes the switch throw
        // NullPointerException.
        switch (useCaseName) {
            case "walletId":
                return new GetWalletIdUseCase(useCaseExecutor, sdkInstance, callbackContext);
            case "walletStatus":
                return new GetWalletStatusUseCase(useCaseExecutor, sdkInstance, callbackContext);
            case "walletSync":
                return new SyncWalletUseCase(useCaseExecutor, sdkInstance, callbackContext);
            case "walletAllTickets":
                return new GetTicketDetailsListUseCase(useCaseExecutor, sdkInstance, callbackContext);
            case "walletContents":
                return new GetWalletContentsUseCase(useCaseExecutor, sdkInstance, callbackContext);
        }
        return null;
    }

}
