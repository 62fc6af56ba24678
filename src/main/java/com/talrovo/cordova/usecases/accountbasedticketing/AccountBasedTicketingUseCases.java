/*
 * Maps an action name to a use case object for account-based ticketing, giving each one the shared
 * executor, SDK instance and callback context, plus the JSON converter or the raw argument array
 * where that use case takes them. Nothing runs during the lookup; the caller gets back an object
 * to execute itself. An unrecognised name yields null, so the caller has to check for it before
 * executing. The generator callback given at construction is passed on only to the barcode
 * generator use case.
 */
package com.talrovo.cordova.usecases.accountbasedticketing;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.generators.abt.AccountBarcodeGenerator;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;

public class AccountBasedTicketingUseCases {
    private final UseCaseExecutor useCaseExecutor;
    private final AndroidTalroVoSdk sdkInstance;
    private final JsonConverter jsonConverter;
    /**
     * Receives the AccountBarcodeGenerator produced by the createAccountBarcodeGenerator use case;
     * it is handed over as a method reference, so the receiving constructor can declare its own
     * functional type for it.
     */
    private final AccountBarcodeGeneratorCallback generatorCallback;

    public AccountBasedTicketingUseCases(final UseCaseExecutor useCaseExecutor,
                                         final AndroidTalroVoSdk sdkInstance,
                                         final JsonConverter jsonConverter,
                                         final AccountBarcodeGeneratorCallback generatorCallback) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.jsonConverter = jsonConverter;
        this.generatorCallback = generatorCallback;
    }

    /**
     * Builds a new use case on every call, and that object keeps this request's args and callback
     * context. Because the switch is on a String, a null useCaseName throws NullPointerException
     * instead of reaching the default branch.
     */
    public BaseUseCase getUseCase(final String useCaseName, final JSONArray args,
                                  final CallbackContext callbackContext) {
        switch (useCaseName) {
            // Use cases built without args ignore the JSONArray, so any values sent for them are
            // dropped.
            case "accountTokensInfo":
                return new GetAllAccountTokensV2UseCase(useCaseExecutor, sdkInstance, callbackContext,
                        jsonConverter);
            case "associateSmartCard":
                return new AssociateSmartCardV3UseCase(useCaseExecutor, sdkInstance, callbackContext,
                        jsonConverter, args);
            case "createAccountBarcodeGenerator":
                return new GetAccountBarcodeGeneratorUseCase(useCaseExecutor, sdkInstance,
                        callbackContext, jsonConverter, generatorCallback::result);
            case "syncBarcodeToken":
                return new SyncBarcodeTokenUseCase(useCaseExecutor, sdkInstance, callbackContext,
                        jsonConverter);
            case "getBarcodeToken":
                return new GetBarcodeTokenUseCase(useCaseExecutor, sdkInstance, callbackContext);
            case "enrolBarcodeTokenWithLabel":
                return new EnrolMobileBarcodeV2UseCase(useCaseExecutor, sdkInstance, callbackContext,
                        args);
            case "updateTokenLabel":
                return new UpdateTokenLabelUseCase(useCaseExecutor, sdkInstance, callbackContext,
                        jsonConverter, args);
            case "createTokenEntitlement":
                return new CreateTokenEntitlementUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter,
                        args);
            case "updateTokenEntitlement":
                return new UpdateTokenEntitlementUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter,
                        args);
            case "cancelTokenEntitlement":
                return new CancelTokenEntitlementUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter,
                        args);
            case "getTokenHistory":
                return new GetTokenHistoryUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter,
                        args);
            // Unknown names return null instead of throwing, and the caller must tell this apart
            // from a match.
            default:
                return null;
        }
    }

    /**
     * Single-method interface, so a lambda or method reference such as generatorCallback::result
     * can stand in for it.
     */
    public interface AccountBarcodeGeneratorCallback {
        void result(AccountBarcodeGenerator generator);
    }
}
