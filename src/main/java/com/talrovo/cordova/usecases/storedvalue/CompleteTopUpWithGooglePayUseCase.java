package com.talrovo.cordova.usecases.storedvalue;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.models.purchase.GooglePayPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Use Google Pay to add funds to an account.
 */
public class CompleteTopUpWithGooglePayUseCase implements BaseUseCase {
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
    public CompleteTopUpWithGooglePayUseCase(final UseCaseExecutor useCaseExecutor,
                                             final AndroidTalroVoSdk sdkInstance,
                                             final CallbackContext callbackContext,
                                             final JSONArray args) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.args = args;
    }

    /**
     * Needs "googlePayPaymentData" (the payment data document Google Pay gave, as text), "amount"
     * and "addFundsRequestId" in the first argument.
     */
    public void execute() {
        try {
            final JSONObject jsonObject = args.getJSONObject(0);
            // The payment data arrives as text under "googlePayPaymentData", not as a nested
            // object.
            final GooglePayPaymentData googlePayPaymentData = GooglePayPaymentData
                    .fromPaymentData(jsonObject.getString("googlePayPaymentData"));
            // getLong reads the amount as a whole number; any fraction is dropped.
            final long amount = jsonObject.getLong("amount");
            // The request id is read under "addFundsRequestId" here, while
            // GetGooglePayPaymentForTopUpUseCase reads it under "topUpRequestId".
            final String addFundsRequestId = jsonObject.getString("addFundsRequestId");
            // Default options. Nothing from the arguments sets them.
            final PurchaseOptions purchaseOptions = new PurchaseOptions();

            // All inputs are read before this call, so a missing one answers ERROR_READING_JSON
            // and no top-up is started.
            useCaseExecutor.execute(
                    () -> sdkInstance.getStoredValueUseCases().completeTopUp(
                            googlePayPaymentData,
                            amount,
                            addFundsRequestId,
                            purchaseOptions),
                    new CompleteTopUpUseCaseCallback(callbackContext));
        } catch (final JSONException e) {
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }
}
