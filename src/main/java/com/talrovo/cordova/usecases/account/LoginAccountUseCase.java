/*
 * Logs in with a username and password read from the first argument object, along with a
 * deviceChange flag, and reports the outcome through LoginAccountUseCaseCallback.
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

public class LoginAccountUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;

    private final JSONArray args;

    public LoginAccountUseCase(UseCaseExecutor useCaseExecutor,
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
            final String username = json.getString("username");
            final String password = json.getString("password");
            // deviceChange is required: getBoolean throws when the key is missing. An args object
            // with only a username and password therefore sends the read error and never reaches
            // the SDK.
            final boolean deviceChange = json.getBoolean("deviceChange");

            // The three values are captured as final locals, so the JSON is read once up front.
            // The lambda, which the executor runs later, only forwards them to accountLogin.
            useCaseExecutor.execute(() -> sdkInstance.getAccountUseCases().accountLogin(username, password, deviceChange),
                new LoginAccountUseCaseCallback(callbackContext));

        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }
}
