/*
 * Creates an account from the credentials that the JavaScript side passes as the first argument
 * object, then reports the new account through CreateAccountUseCaseCallback.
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

public class CreateAccountUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;

    private final JSONArray args;

    public CreateAccountUseCase(UseCaseExecutor useCaseExecutor,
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
            // Parsing happens before anything is scheduled. An empty args array, or a missing
            // username or password key, throws here; the read error is sent and the SDK is never
            // called. With args [{"username":"a","password":"b"}] the lambda later calls
            // createAccount("a", "b").
            JSONObject json = args.getJSONObject(0);
            final String username = json.getString("username");
            final String password = json.getString("password");

            useCaseExecutor.execute(() -> sdkInstance.getAccountUseCases().createAccount(username, password),
                new CreateAccountUseCaseCallback(callbackContext));

        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }
}
