/*
 * Reads both passwords from the first argument, then hands the SDK password change to the
 * executor. UpdateAccountUseCaseCallback replies with an empty success or the mapped error.
 * Nothing reaches the SDK until both fields have been read.
 */
package com.talrovo.cordova.usecases.account;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the logged-in user's password, reading the old and new password from the first argument
 * object.
 */
public class ChangeAccountPasswordUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    private final JSONArray args;

    public ChangeAccountPasswordUseCase(UseCaseExecutor useCaseExecutor,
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
            // getString throws when a password key is missing. Either absence therefore ends in
            // ERROR_READING_JSON rather than an SDK call with a missing password.
            final String oldPassword = json.getString("oldPassword");
            final String newPassword = json.getString("newPassword");

            // The passwords are captured by the lambda and passed on only when the executor runs
            // it. The callback is the same one that logout and password reset use.
            useCaseExecutor.execute(() -> sdkInstance.getAccountUseCases().changeAccountPassword(oldPassword, newPassword),
                new UpdateAccountUseCaseCallback(callbackContext, jsonConverter));

        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }
}
