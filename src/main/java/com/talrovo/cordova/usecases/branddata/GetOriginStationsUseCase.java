/*
 * Fetches all origin stations from the SDK without reading any arguments, running the query on the
 * executor and replying through GetOriginStationsUseCaseCallback.
 */
package com.talrovo.cordova.usecases.branddata;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;

public class GetOriginStationsUseCase implements BaseUseCase {
    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;

    public GetOriginStationsUseCase(final UseCaseExecutor useCaseExecutor,
                                    final AndroidTalroVoSdk sdkInstance,
                                    final CallbackContext callbackContext) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
    }

    @Override
    public void execute() {
        // Nothing is parsed before scheduling, so this use case has no immediate error reply; the
        // outcome reaches JavaScript only through the callback.
        useCaseExecutor.execute(() ->
                        sdkInstance.getBrandDataUseCases().getOriginStations(),
                new GetOriginStationsUseCaseCallback(callbackContext));
    }
}
