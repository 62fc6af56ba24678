/*
 * Fetches the current barcode token from the SDK without reading any arguments. The call runs on
 * the executor, and GetBarcodeTokenUseCaseCallback sends the reply.
 */
package com.talrovo.cordova.usecases.accountbasedticketing;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;

public class GetBarcodeTokenUseCase implements BaseUseCase {
    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;

    public GetBarcodeTokenUseCase(final UseCaseExecutor useCaseExecutor,
                                  final AndroidTalroVoSdk sdkInstance,
                                  final CallbackContext callbackContext) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
    }

    @Override
    public void execute() {
        // No try block here, because nothing is parsed before scheduling, so there is no immediate
        // error path as the argument-taking use cases have.
        useCaseExecutor.execute(() ->
                        sdkInstance.getAccountBasedTicketingUseCases().getBarcodeToken()
                , new GetBarcodeTokenUseCaseCallback(callbackContext));
    }
}
