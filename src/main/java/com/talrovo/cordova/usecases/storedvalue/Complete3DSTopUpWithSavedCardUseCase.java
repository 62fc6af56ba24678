package com.talrovo.cordova.usecases.storedvalue;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.purchase.SavedCardPaymentDataMapper;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.internal.models.purchase.SavedCardPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Use a saved card to add funds to an account.
 */
public class Complete3DSTopUpWithSavedCardUseCase implements BaseUseCase {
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
    public Complete3DSTopUpWithSavedCardUseCase(final UseCaseExecutor useCaseExecutor,
                                                final AndroidTalroVoSdk sdkInstance,
                                                final CallbackContext callbackContext,
                                                final JSONArray args) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.args = args;
    }

    /**
     * Same contract as the new-card 3DS flow, except it reads "savedCardPaymentData". Any missing
     * key ends in a JSON read error and no SDK call.
     */
    public void execute() {
        try {
            final JSONObject jsonObject = args.getJSONObject(0);
            final JSONObject savedCardPaymentDataJson = jsonObject.getJSONObject("savedCardPaymentData");
            // getLong also accepts numeric strings and truncates fractions, so 150.9 becomes 150.
            final long amount = jsonObject.getLong("amount");
            final String addFundsRequestId = jsonObject.getString("addFundsRequestId");
            // Default options are used, and nothing from the arguments is applied to them.
            final PurchaseOptions purchaseOptions = new PurchaseOptions();

            // The payment data is built from JSON alone, with no check against
            // ObjectStorage.savedCards as UpdateSavedCardUseCase does.
            final SavedCardPaymentData savedCardPaymentData = SavedCardPaymentDataMapper
                    .fromJson(savedCardPaymentDataJson);

            useCaseExecutor.execute(
                    () -> sdkInstance.getStoredValueUseCases().complete3DSTopUp(
                            savedCardPaymentData,
                            amount,
                            addFundsRequestId,
                            purchaseOptions),
                    new Complete3DSTopUpUseCaseCallback(callbackContext));
        } catch (final JSONException e) {
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }
}
