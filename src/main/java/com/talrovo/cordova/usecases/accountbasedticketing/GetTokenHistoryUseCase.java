/*
 * Turns a JS history request into one getTokenHistory call: execute rebuilds the token, reads the
 * limit and the optional filters, and queues the SDK call with a GetAccountHistoryUseCaseCallback
 * that sends the history or the error to JS. Reading happens first, and a JSONException at any
 * step answers JS with the reading error before anything is queued.
 */
package com.talrovo.cordova.usecases.accountbasedticketing;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.JsonHelper;
import com.talrovo.cordova.SdkObjectBuilder;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.talrovo.cordova.usecases.account.GetAccountHistoryUseCaseCallback;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.models.abt.AccountToken;

import java.util.Date;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a token's history: "token" and "limit" are required in the first argument object;
 * "historyType" (one event type) and "startDate" and "endDate" (epoch milliseconds) are optional.
 */
public class GetTokenHistoryUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    private final JSONArray args;

    public GetTokenHistoryUseCase(UseCaseExecutor useCaseExecutor,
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
            final JSONObject json = args.getJSONObject(0);
            final AccountToken token = SdkObjectBuilder.buildAccountToken(json.getJSONObject("token"));
            // getLong throws when "limit" is missing or not a number, so a request without a limit
            // fails here rather than reaching the SDK.
            final long limit = json.getLong("limit");
            // The three optional fields use JsonHelper instead of the throwing getters; what they
            // yield, possibly null, goes to the SDK as is.
            final String historyType = JsonHelper.getStringOrNull(json, "historyType");
            final Date startDate = JsonHelper.getDateOrNull(json, "startDate");
            final Date endDate = JsonHelper.getDateOrNull(json, "endDate");

            // All values are final so the lambda can capture them for the SDK call the executor
            // runs.
            useCaseExecutor.execute(() -> sdkInstance.getAccountBasedTicketingUseCases()
                            .getTokenHistory(token, limit, historyType, startDate, endDate),
                    new GetAccountHistoryUseCaseCallback(callbackContext, jsonConverter));
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }
}
