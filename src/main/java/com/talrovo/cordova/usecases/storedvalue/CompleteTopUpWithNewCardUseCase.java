package com.talrovo.cordova.usecases.storedvalue;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.purchase.NewCardPaymentDataMapper;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.models.purchase.NewCardPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Use a new card to add funds to an account.
 */
public class CompleteTopUpWithNewCardUseCase implements BaseUseCase {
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
     * The arguments of the cordova callback.
     */
    private final JSONArray args;

    /**
     * Constructor.
     *
     * @param useCaseExecutor An executor to do talroVo use cases.
     * @param sdkInstance     A Just Ride SDK.
     * @param callbackContext The callback context in Cordova.
     * @param args            The arguments of the cordova callback.
     */
    public CompleteTopUpWithNewCardUseCase(final UseCaseExecutor useCaseExecutor,
                                           final AndroidTalroVoSdk sdkInstance,
                                           final CallbackContext callbackContext,
                                           final JSONArray args) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.args = args;
    }

    /**
     * Needs "newCardPaymentData", "amount" and "addFundsRequestId" in the first argument. Any read
     * failure reports a JSON read error before anything is submitted.
     */
    public void execute() {
        try {
            final JSONObject jsonObject = args.getJSONObject(0);
            // The card data is mapped first, so a bad "newCardPaymentData" is reported even when
            // "amount" is also missing.
            final NewCardPaymentData newCardPaymentData = NewCardPaymentDataMapper
                    .fromJson(jsonObject.getJSONObject("newCardPaymentData"));
            // getLong also accepts numeric strings and truncates fractions, so 150.9 becomes 150.
            final long amount = jsonObject.getLong("amount");
            final String addFundsRequestId = jsonObject.getString("addFundsRequestId");
            // A default PurchaseOptions is created on each run.
            final PurchaseOptions purchaseOptions = new PurchaseOptions();

            useCaseExecutor.execute(
                    () -> sdkInstance.getStoredValueUseCases().completeTopUp(
                            newCardPaymentData,
                            amount,
                            addFundsRequestId,
                            purchaseOptions),
                    new CompleteTopUpUseCaseCallback(callbackContext));
        } catch (final JSONException e) {
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }
}
