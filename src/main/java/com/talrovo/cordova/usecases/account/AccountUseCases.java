/*
 * Maps a bridge action name to a use case object built from the shared executor, SDK instance and
 * JSON converter. The caller then calls execute on the returned object, since building it does no
 * work.
 */
package com.talrovo.cordova.usecases.account;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;

/**
 * Router class for account use cases; creates instances of the use cases requested by action name and returns them
 */
public class AccountUseCases {
    /**
     * Held for the router's lifetime and passed to every use case it creates, so all of them share
     * one executor and one SDK instance.
     */
    private final UseCaseExecutor useCaseExecutor;
    private final AndroidTalroVoSdk sdkInstance;
    private final JsonConverter jsonConverter;

    public AccountUseCases(UseCaseExecutor useCaseExecutor, AndroidTalroVoSdk sdkInstance, JsonConverter jsonConverter) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.jsonConverter = jsonConverter;
    }

    /**
     * Matching is exact and case-sensitive, so accountLogin and accountLoginWithExternalToken
     * never collide. An unknown action returns null, which the caller must check before calling
     * execute, and a null action makes the string switch throw NullPointerException. Only use
     * cases that need input receive args, and only those that use it receive the converter:
     * accountLoginStatus gets neither, accountChangePassword gets both.
     */
    public BaseUseCase getUseCase(String action,
                                  JSONArray args,
                                  CallbackContext callbackContext) {
        switch (action) {
            case "accountChangePassword":
                return new ChangeAccountPasswordUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, args);
            case "accountCreate":
                return new CreateAccountUseCase(useCaseExecutor, sdkInstance, callbackContext, args);
            case "accountLoginStatus":
                return new GetAccountLoginStatusUseCase(useCaseExecutor, sdkInstance, callbackContext);
            case "accountLoginWithExternalToken":
                return new LoginWithExternalTokenUseCase(useCaseExecutor, sdkInstance, callbackContext, args);
            case "accountLogin":
                return new LoginAccountUseCase(useCaseExecutor, sdkInstance, callbackContext, args);
            case "accountLogout":
                return new LogoutAccountUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter);
            case "accountResetPassword":
                return new ResetAccountPasswordUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, args);
            case "getAccountEntitlements":
                return new GetAccountEntitlementsUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter);
            case "createEntitlement":
                return new CreateEntitlementUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, args);
            case "updateEntitlement":
                return new UpdateEntitlementUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, args);
            case "cancelEntitlement":
                return new CancelEntitlementUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, args);
            case "accountHistory":
                return new GetAccountHistoryUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, args);
            case "getAvailableProductRestrictions":
                return new GetAvailableProductRestrictionsUseCase(useCaseExecutor, sdkInstance, callbackContext);
            case "getRewardsMagicLink":
                return new GetRewardsMagicLinkUseCase(useCaseExecutor, sdkInstance, callbackContext);
            // Null means the action is not one of the account actions listed above.
            default:
                return null;
        }
    }
}
