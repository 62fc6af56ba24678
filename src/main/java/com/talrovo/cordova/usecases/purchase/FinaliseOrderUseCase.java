/*
 * Finalises the stored order summary and, on success, fills the shared ObjectStorage fields that
 * later purchase actions read. Call order matters: creating the order must have put a summary in
 * storage first, and the complete purchase actions only find a finalised order after this one has
 * answered success.
 */
package com.talrovo.cordova.usecases.purchase;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.ObjectStorage;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.purchase.FinalisedOrderMapper;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.models.purchase.FinalisedOrder;
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

/**
 * Finalises the order kept in ObjectStorage. On success the finalised order, which the complete
 * purchase actions pay, and its saved cards, which the saved card update picks from, are kept in
 * ObjectStorage before the order's JSON is sent.
 */
public class FinaliseOrderUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public FinaliseOrderUseCase(UseCaseExecutor useCaseExecutor,
                                AndroidTalroVoSdk sdkInstance,
                                CallbackContext callbackContext,
                                JsonConverter jsonConverter) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute() {
        // The summary is copied before queuing, so the SDK finalises the order present when this
        // action arrived even if storage changes before the executor runs.
        final OrderSummary orderSummary = ObjectStorage.orderSummary;
        useCaseExecutor.execute(
                () -> sdkInstance.getPurchaseUseCases().finaliseOrder(orderSummary),
                result -> {
                    try {
                        // On failure ObjectStorage is left as it was, including any finalised
                        // order from an earlier run.
                        if (result.hasFailed()) {
                            callbackContext.error(jsonConverter.errorToJson(result.getError()));
                        } else {
                            final FinalisedOrder finalisedOrder = result.getResponse();
                            // Storage is written before success is sent, so a complete action that
                            // JS starts on hearing success already finds the order and cards in
                            // place.
                            ObjectStorage.finalisedOrder = finalisedOrder;
                            ObjectStorage.savedCards = finalisedOrder.getAvailablePaymentOptions().getSavedCards();
                            callbackContext.success(FinalisedOrderMapper.toJson(finalisedOrder));
                        }
                    } catch (JSONException e) {
                        callbackContext.error(Constants.ERROR_CREATING_JSON);
                    }
                });
    }
}
