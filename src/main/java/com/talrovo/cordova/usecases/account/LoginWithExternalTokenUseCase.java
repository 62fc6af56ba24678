/*
 * Logs in with an external token taken from the first argument object, then reports through the
 * same callback as password login.
 */
package com.talrovo.cordova.usecases.account;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginWithExternalTokenUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;

    private final JSONArray args;

    public LoginWithExternalTokenUseCase(UseCaseExecutor useCaseExecutor,
                                 AndroidTalroVoSdk sdkInstance,
                                 CallbackContext callbackContext,
                                 JSONArray args) {

        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.args = args;
    }

    @Override
    public void execute() {
        try {
            JSONObject json = args.getJSONObject(0);
            // Both externalToken and deviceChange must be present. A missing key, or an empty args
            // array, throws here; the read error is sent and the SDK is not called.
            final String externalToken = json.getString("externalToken");
            final boolean deviceChange = json.getBoolean("deviceChange");

            // Reuses LoginAccountUseCaseCallback, so JavaScript receives the same LoginResponse
            // shape as with a username and password. For args
            // [{"externalToken":"t","deviceChange":false}] the lambda calls
            // loginWithExternalToken("t", false).
            useCaseExecutor.execute(() -> sdkInstance.getAccountUseCases().loginWithExternalToken(externalToken, deviceChange),
                new LoginAccountUseCaseCallback(callbackContext));

        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }
}
