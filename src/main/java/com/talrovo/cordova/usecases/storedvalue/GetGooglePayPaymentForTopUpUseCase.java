package com.talrovo.cordova.usecases.storedvalue;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.error.ErrorMapper;
import com.talrovo.cordova.mappers.purchase.GooglePayPaymentOptionMapper;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Use case to get the Google Pay requests for paying a top-up amount.
 */
public class GetGooglePayPaymentForTopUpUseCase implements BaseUseCase {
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
    public GetGooglePayPaymentForTopUpUseCase(final UseCaseExecutor useCaseExecutor,
                                              final AndroidTalroVoSdk sdkInstance,
                                              final CallbackContext callbackContext,
                                              final JSONArray args) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.args = args;
    }

    /**
     * Needs "topUpRequestId" and "amount" in the first argument.
     */
    public void execute() {
        try {
            final JSONObject jsonObject = args.getJSONObject(0);
            // Same key name that GetTopUpInfoUseCase answers the request id under.
            // CompleteTopUpWithGooglePayUseCase instead expects it as "addFundsRequestId".
            final String topUpRequestId = jsonObject.getString("topUpRequestId");
            // getLong reads the amount as a whole number; any fraction is dropped.
            final long amount = jsonObject.getLong("amount");
            // Both inputs are read before this call, so a missing one answers ERROR_READING_JSON
            // and the SDK is never asked.
            useCaseExecutor.execute(
                    () -> sdkInstance.getStoredValueUseCases()
                            .getGooglePayPaymentOptionForTopUp(topUpRequestId, amount),
                    result -> {
                        try {
                            if (result.hasFailed()) {
                                callbackContext.error(ErrorMapper.toJson(result.getError()));
                            } else {
                                // The mapper's JSON goes back unchanged. A mapper failure lands in
                                // the catch below.
                                callbackContext.success(GooglePayPaymentOptionMapper.toJson(result.getResponse()));
                            }
                        } catch (final JSONException jsonException) {
                            callbackContext.error(Constants.ERROR_CREATING_JSON);
                        }
                    });
        } catch (final JSONException e) {
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }
}
