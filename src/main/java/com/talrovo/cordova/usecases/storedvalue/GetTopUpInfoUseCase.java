package com.talrovo.cordova.usecases.storedvalue;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.common.MoneyMapper;
import com.talrovo.cordova.mappers.error.ErrorMapper;
import com.talrovo.cordova.mappers.storedvalue.TopUpPaymentOptionsMapper;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.models.storedvalue.AutoloadOptions;
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpInfo;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Use case to get what adding funds offers: the request id to pass back, the balance, the amount
 * limits, the payment options and, where the brand has autoload, its limits.
 */
public class GetTopUpInfoUseCase implements BaseUseCase {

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
    public GetTopUpInfoUseCase(final UseCaseExecutor useCaseExecutor,
                               final AndroidTalroVoSdk sdkInstance,
                               final CallbackContext callbackContext) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
    }

    public void execute() {
        // Reads no arguments; each call asks the SDK afresh. Its topUpRequestId is what the Google
        // Pay actions take back.
        useCaseExecutor.execute(
                () -> sdkInstance.getStoredValueUseCases().getTopUpInfo(),
                result -> {
                    try {
                        if (result.hasFailed()) {
                            callbackContext.error(ErrorMapper.toJson(result.getError()));
                        } else {
                            callbackContext.success(toJson(result.getResponse()));
                        }
                    } catch (final JSONException jsonException) {
                        callbackContext.error(Constants.ERROR_CREATING_JSON);
                    }
                });
    }

    /**
     * A null value passed to put removes that key, so any field the SDK leaves null is absent from
     * the answer rather than null.
     */
    private static JSONObject toJson(final TopUpInfo topUpInfo) throws JSONException {
        final JSONObject json = new JSONObject();
        json.put("topUpRequestId", topUpInfo.getTopUpRequestId());
        json.put("currentBalance", MoneyMapper.toJson(topUpInfo.getCurrentBalance()));
        json.put("minimumTopUp", MoneyMapper.toJson(topUpInfo.getMinimumTopUp()));
        json.put("maximumTopUp", MoneyMapper.toJson(topUpInfo.getMaximumTopUp()));
        json.put("healthStatus", topUpInfo.getHealthStatus());
        json.put("paymentOptions", TopUpPaymentOptionsMapper.toJson(topUpInfo.getPaymentOptions()));
        // Without autoload the "autoloadOptions" key is absent altogether, so the caller must test
        // for its presence rather than for null.
        final AutoloadOptions autoloadOptions = topUpInfo.getAutoloadOptions();
        if (autoloadOptions != null) {
            final JSONObject autoloadJson = new JSONObject();
            // Unlike the balance and the top-up limits, these four values are put as the SDK
            // returns them, not through MoneyMapper, so they reach the caller in a different
            // shape.
            autoloadJson.put("minimumThreshold", autoloadOptions.getMinimumThreshold());
            autoloadJson.put("maximumThreshold", autoloadOptions.getMaximumThreshold());
            autoloadJson.put("minimumAmount", autoloadOptions.getMinimumAmount());
            autoloadJson.put("maximumAmount", autoloadOptions.getMaximumAmount());
            // The increments are copied into a JSON array in the SDK's order.
            autoloadJson.put("autoloadIncrements", new JSONArray(autoloadOptions.getAutoloadIncrements()));
            json.put("autoloadOptions", autoloadJson);
        }
        return json;
    }
}
