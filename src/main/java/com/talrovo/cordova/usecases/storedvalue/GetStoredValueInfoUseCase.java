package com.talrovo.cordova.usecases.storedvalue;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;

/**
 * Use case to get storedvalueInfo from SDK.
 */
public class GetStoredValueInfoUseCase implements BaseUseCase {

    /**
     * An executor to do talroVo use cases.
     */
    protected UseCaseExecutor useCaseExecutor;
    /**
     * A Just Ride SDK.
     */
    protected AndroidTalroVoSdk sdkInstance;
    /**
     * The callback context in Cordova.
     */
    protected CallbackContext callbackContext;

    /**
     * Constructor.
     *
     * @param useCaseExecutor An executor to do talroVo use cases.
     * @param sdkInstance     A Just Ride SDK.
     * @param callbackContext The callback context in Cordova.
     */
    public GetStoredValueInfoUseCase(final UseCaseExecutor useCaseExecutor,
                                     final AndroidTalroVoSdk sdkInstance,
                                     final CallbackContext callbackContext) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
    }

    /**
     * Takes no arguments. The result is delivered only through GetStoredValueInfoUseCaseCallback.
     */
    public void execute() {
        useCaseExecutor.execute(
                () -> sdkInstance.getStoredValueUseCases().getStoredValueInfo(),
                new GetStoredValueInfoUseCaseCallback(callbackContext));
    }
}
