package com.talrovo.cordova.usecases.purchase;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;

/**
 * Routes the purchase actions: an order is created, products are added to it, it is finalised,
 * and the finalised order is paid with a new or saved card (with or without 3-D Secure), Google
 * Pay, two cards or stored value; saved cards can be updated. purchaseRequestApplePay is not a
 * purchase use case here: Talrovo answers it with its Android error.
 */
public class PurchaseUseCases {

    /**
     * Shared by every use case this router builds. The callback context and args come with each
     * action instead.
     */
    private final UseCaseExecutor useCaseExecutor;
    private final AndroidTalroVoSdk sdkInstance;
    private final JsonConverter jsonConverter;

    public PurchaseUseCases(UseCaseExecutor useCaseExecutor, AndroidTalroVoSdk sdkInstance, JsonConverter jsonConverter) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.jsonConverter = jsonConverter;
    }

    /**
     * Returns the use case for an action name, or null when the action is not a purchase action,
     * so the caller can try other routers.
     */
    public BaseUseCase getUseCase(String action,
                                  JSONArray args,
                                  CallbackContext callbackContext) {
        // The action name must match exactly, including case. A null action throws
        // NullPointerException from the switch.
        switch (action) {
            case "purchaseCreateOrder":
                // A new use case is built per call, so no action's args outlive it here. Order
                // state is kept in ObjectStorage instead.
                return new CreateOrderUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, args);
            case "purchaseAddProductToOrder":
                return new AddProductToOrderUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, args);
            case "purchaseFinaliseOrder":
                // Finalising takes no args. It works on the order summary already kept in
                // ObjectStorage.
                return new FinaliseOrderUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter);
            case "purchaseCompleteWithNewCard":
                return new CompletePurchaseWithNewCardUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, args);
            case "purchaseCompleteWithSavedCard":
                return new CompletePurchaseWithSavedCardUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, args);
            case "purchaseCompleteWithGooglePay":
                return new CompletePurchaseWithGooglePayUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, args);
            case "purchaseCompleteWithSplitPayment":
                return new CompletePurchaseWithSplitPaymentUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, args);
            case "purchaseCompleteWithStoredValue":
                // Takes no args either. It pays the finalised order from ObjectStorage with
                // default options.
                return new CompletePurchaseWithStoredValueUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter);
            // "3Ds" with a lowercase s, as the stored value router names its 3-D Secure actions.
            case "purchaseComplete3DsPaymentWithNewCard":
                return new Complete3DSPurchaseWithNewCardUseCase(useCaseExecutor, sdkInstance, callbackContext, args);
            case "purchaseComplete3DsPaymentWithSavedCard":
                return new Complete3DSPurchaseWithSavedCardUseCase(useCaseExecutor, sdkInstance, callbackContext, args);
            case "purchaseUpdateSavedCard":
                return new UpdateSavedCardUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, args);
            // null means "not a purchase action", not a failure, and no error is sent to
            // callbackContext here.
            default:
                return null;
        }
    }
}
