/*
 * Collects the history filters from the first argument and hands the SDK history query to the
 * executor. GetAccountHistoryUseCaseCallback parses the SDK's JSON text for JS. All four values
 * are read before the executor is called, so a filter that fails to read never reaches the SDK.
 */
package com.talrovo.cordova.usecases.account;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.JsonHelper;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import java.util.Date;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the logged-in account's history: "count" is required in the first argument object;
 * "historyType" (one event type) and "startDate" and "endDate" (epoch milliseconds) are optional.
 */
public class GetAccountHistoryUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    private final JSONArray args;

    public GetAccountHistoryUseCase(UseCaseExecutor useCaseExecutor,
                                    AndroidTalroVoSdk sdkInstance,
                                    CallbackContext callbackContext,
                                    JsonConverter jsonConverter,
                                    JSONArray args) {

        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
        this.args = args;
    }

    @Override
    public void execute() {
        try {
            JSONObject json = args.getJSONObject(0);
            // Count is the one filter read with a plain org.json getter. A missing or non-numeric
            // value makes getInt throw, and the catch below replies with ERROR_READING_JSON.
            final int count = json.getInt("count");
            final String historyType = JsonHelper.getStringOrNull(json, "historyType");
            // Both dates pass through JsonHelper.getDateOrNull. For example, a startDate of 0
            // epoch milliseconds stands for the start of 1970 UTC.
            final Date startDate = JsonHelper.getDateOrNull(json, "startDate");
            final Date endDate = JsonHelper.getDateOrNull(json, "endDate");

            useCaseExecutor.execute(
                () -> sdkInstance.getAccountUseCases().getAccountHistory(count, historyType, startDate, endDate),
                new GetAccountHistoryUseCaseCallback(callbackContext, jsonConverter));

        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }
}
