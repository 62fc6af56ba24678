package com.talrovo.cordova.usecases.storedvalue;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.common.MoneyMapper;
import com.talrovo.cordova.mappers.error.ErrorMapper;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpResponse;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Use case callback from the SDK to the Cordova for a completed top-up. Client will get the
 * result, the purchase id, the merchant reference and the new balance.
 */
public class CompleteTopUpUseCaseCallback implements UseCaseExecutor.Callback<TopUpResponse> {

    /**
     * The callback context in Cordova.
     */
    protected CallbackContext callbackContext;

    /**
     * Constructor.
     *
     * @param callbackContext The callback context in Cordova.
     */
    public CompleteTopUpUseCaseCallback(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    @Override
    public void execute(final UseCaseResult<TopUpResponse> result) {
        try {
            if (result.hasFailed()) {
                callbackContext.error(ErrorMapper.toJson(result.getError()));
            } else {
                final TopUpResponse response = result.getResponse();
                // If any put throws, no partial object is sent and the caller gets
                // ERROR_CREATING_JSON instead. A null value passed to put removes the key, so a
                // missing field is left out rather than sent as null.
                final JSONObject json = new JSONObject();
                json.put("result", response.getResult());
                json.put("purchaseId", response.getPurchaseId());
                json.put("merchantReference", response.getMerchantReference());
                json.put("balance", MoneyMapper.toJson(response.getBalance()));
                callbackContext.success(json);
            }
        } catch (final JSONException jsonException) {
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
