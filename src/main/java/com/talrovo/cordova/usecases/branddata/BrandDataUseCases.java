/*
 * Maps an action name to a brand-data use case (station lookups and seeding the initial station
 * list), giving each the shared executor, SDK instance and callback context. Only the use cases
 * that need input receive the argument array. An unrecognised name yields null, and nothing is
 * executed during the lookup.
 */
package com.talrovo.cordova.usecases.branddata;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;

public class BrandDataUseCases {
    private final UseCaseExecutor useCaseExecutor;
    private final AndroidTalroVoSdk sdkInstance;

    public BrandDataUseCases(final UseCaseExecutor useCaseExecutor,
                             final AndroidTalroVoSdk sdkInstance) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
    }

    /**
     * Creates a new use case per call; execute is left to the caller. A null useCaseName throws
     * NullPointerException from the String switch rather than returning null.
     */
    public BaseUseCase getUseCase(final String useCaseName, final JSONArray args,
                                  final CallbackContext callbackContext) {
        switch (useCaseName) {
            case "brandDataGetDestinationStations":
                return new GetDestinationStationsUseCase(useCaseExecutor, sdkInstance, callbackContext,
                        args);
            case "brandDataGetOriginStations":
                // Origin stations take no input, so args is not passed and any values sent are
                // ignored.
                return new GetOriginStationsUseCase(useCaseExecutor, sdkInstance, callbackContext);
            case "brandDataGetStationWithExternalId":
                return new GetStationWithExternalIdUseCase(useCaseExecutor, sdkInstance, callbackContext,
                        args);
            case "brandDataGetStationWithInternalId":
                return new GetStationWithInternalIdUseCase(useCaseExecutor, sdkInstance, callbackContext,
                        args);
            case "brandDataSetInitialStations":
                return new SetInitialStationsUseCase(useCaseExecutor, sdkInstance, callbackContext,
                        args);
            // Unknown names return null, which the caller must check before calling execute.
            default:
                return null;
        }
    }
}
