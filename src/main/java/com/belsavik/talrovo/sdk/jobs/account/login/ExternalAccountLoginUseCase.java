/*
 * Exchanges an external sign-in token for a logged-in session, in a fixed order. First come the
 * entitlement check, reading the username claim and the check against an already logged-in user.
 * Then come device authentication, the app id and the session token, and only then the POST, so
 * any earlier step can stop the login before the login endpoint is reached. On a 200 answer,
 * saveLogin writes the token and the account under the token repository's lock and then sends a
 * LoginEvent. Any other status goes to analyseError, which either builds a device-switch response
 * or maps the endpoint's error code.
 */
package com.belsavik.talrovo.sdk.jobs.account.login;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.account.LoginError;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.internal.models.account.AdditionalInfo;
import com.belsavik.talrovo.sdk.internal.models.authentication.ExternalAccountLoginRequest;
import com.belsavik.talrovo.sdk.internal.models.authentication.ExternalAccountLoginResponse;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.account.save.SaveUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.authentication.ProcessBadAuthenticationTokenJob;
import com.belsavik.talrovo.sdk.jobs.authentication.authenticate.AuthenticateDeviceJobExecutor;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetAppIdJob;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob;
import com.belsavik.talrovo.sdk.jobs.token.JWTTokenParser;
import com.belsavik.talrovo.sdk.models.account.DeviceSwitchInformation;
import com.belsavik.talrovo.sdk.models.account.LoginResponse;
import com.belsavik.talrovo.sdk.models.account.LoginResult;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;
import com.belsavik.talrovo.sdk.platform.events.LoginEvent;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs a user in with a token that the brand's own sign-in service issued (a JWT whose claims
 * name the user). The device's session token and app id go with it to the external login
 * endpoint, which answers with a session of the user's account; that session and the account are
 * saved as a password login saves them.
 */
public class ExternalAccountLoginUseCase {

    /**
     * This claim is read from the external token's payload. If it is missing or empty, the token
     * names no user.
     */
    private static final String USERNAME_CLAIM = "username";
    /**
     * These are fields of the endpoint's error response body, read in analyseError.
     */
    private static final String ERROR_CODE = "errorCode";
    private static final String ADDITIONAL_INFO = "additionalInfo";

    /**
     * The error codes of the external login endpoint, by the login error each gives.
     */
    private static final Map<String, Integer> ERROR_CODES = new HashMap<>();

    static {
        // Each endpoint code maps to the LoginError code of the same name. A code missing from
        // this map is handled as an undocumented answer in analyseError.
        ERROR_CODES.put("BAD_SESSION_TOKEN", LoginError.CODE_BAD_SESSION_TOKEN);
        ERROR_CODES.put("ACCOUNT_BLOCKED", LoginError.CODE_ACCOUNT_BLOCKED);
        ERROR_CODES.put("INVALID_REQUEST", LoginError.CODE_INVALID_REQUEST);
        ERROR_CODES.put("TOKEN_EXPIRED", LoginError.CODE_TOKEN_EXPIRED);
        ERROR_CODES.put("CANNOT_PARSE_TOKEN", LoginError.CODE_CANNOT_PARSE_TOKEN);
        ERROR_CODES.put("FAILED_VERIFYING_SIGNATURE", LoginError.CODE_FAILED_VERIFYING_SIGNATURE);
        ERROR_CODES.put("INVALID_TOKEN_FORMAT", LoginError.CODE_INVALID_TOKEN_FORMAT);
        ERROR_CODES.put("BAD_CREDENTIALS", LoginError.CODE_BAD_CREDENTIALS);
        ERROR_CODES.put("FAILED_EXTRACTING_USERNAME", LoginError.CODE_FAILED_EXTRACTING_USERNAME);
    }

    /**
     * This code is handled apart from ERROR_CODES, because it is answered with a LoginResponse
     * rather than an error.
     */
    private static final String ACCOUNT_ASSIGNED_TO_ANOTHER_DEVICE = "ACCOUNT_ASSIGNED_TO_ANOTHER_DEVICE";

    @Nonnull
    private final AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor;
    @Nonnull
    private final GetAppIdJob getAppIdJob;
    @Nonnull
    private final AuthenticationTokenRepository authenticationTokenRepository;
    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull
    private final PlainHttpJob.Factory plainHttpJobFactory;
    @Nonnull
    private final SaveUserAccountJob.Factory saveUserAccountJobFactory;
    @Nonnull
    private final ApiEntitlements apiEntitlements;
    @Nonnull
    private final CommonHeadersProvider commonHeadersProvider;
    @Nonnull
    private final JsonConverter jsonConverter;
    @Nonnull
    private final PlatformEventsNotifier platformEventsNotifier;
    @Nonnull
    private final JWTTokenParser jwtTokenParser;
    @Nonnull
    private final ProcessBadAuthenticationTokenJob processBadAuthenticationTokenJob;
    @Nonnull
    private final ErrorLogger errorLogger;
    /**
     * hostName and brandId make up the endpoint URL in post.
     */
    @Nonnull
    private final String hostName;
    @Nonnull
    private final String brandId;

    public ExternalAccountLoginUseCase(@Nonnull final AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor,
                                       @Nonnull final GetAppIdJob getAppIdJob,
                                       @Nonnull final AuthenticationTokenRepository authenticationTokenRepository,
                                       @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
                                       @Nonnull final PlainHttpJob.Factory plainHttpJobFactory,
                                       @Nonnull final SaveUserAccountJob.Factory saveUserAccountJobFactory,
                                       @Nonnull final ApiEntitlements apiEntitlements,
                                       @Nonnull final CommonHeadersProvider commonHeadersProvider,
                                       @Nonnull final JsonConverter jsonConverter,
                                       @Nonnull final PlatformEventsNotifier platformEventsNotifier,
                                       @Nonnull final JWTTokenParser jwtTokenParser,
                                       @Nonnull final ProcessBadAuthenticationTokenJob processBadAuthenticationTokenJob,
                                       @Nonnull final ErrorLogger errorLogger,
                                       @Nonnull final String hostName,
                                       @Nonnull final String brandId) {
        this.authenticateDeviceJobExecutor = authenticateDeviceJobExecutor;
        this.getAppIdJob = getAppIdJob;
        this.authenticationTokenRepository = authenticationTokenRepository;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.plainHttpJobFactory = plainHttpJobFactory;
        this.saveUserAccountJobFactory = saveUserAccountJobFactory;
        this.apiEntitlements = apiEntitlements;
        this.commonHeadersProvider = commonHeadersProvider;
        this.jsonConverter = jsonConverter;
        this.platformEventsNotifier = platformEventsNotifier;
        this.jwtTokenParser = jwtTokenParser;
        this.processBadAuthenticationTokenJob = processBadAuthenticationTokenJob;
        this.errorLogger = errorLogger;
        this.hostName = hostName;
        this.brandId = brandId;
    }

    /**
     * @param externalToken            the token of the brand's sign-in service
     * @param riderAcceptsDeviceSwitch whether the account may move to this device when it is
     *                                 assigned to another one
     */
    @Nonnull
    public JobResult<LoginResponse> execute(@Nonnull final String externalToken,
                                            final boolean riderAcceptsDeviceSwitch) {
        // This check comes before everything else, so a client without the external authentication
        // entitlement makes no network call and changes no saved state.
        if (!apiEntitlements.hasExternalAuthentication()) {
            return notifyError(LoginError.CODE_ENTITLEMENT_REQUIRED, LoginError.DESCRIPTION_ENTITLEMENT_REQUIRED, null);
        }

        // Only the claims are needed here, for the username; the whole token is still sent to the
        // server.
        final JobResult<JSONObject> claimsResult = jwtTokenParser.getJSONObject(externalToken);
        if (claimsResult.hasFailed()) {
            return notifyError(LoginError.CODE_CANNOT_PARSE_TOKEN, "The external token cannot be parsed.",
                    claimsResult.getFailure());
        }
        // With an empty default, a missing claim and an empty claim both become "" and fail the
        // check below.
        final String username = claimsResult.getSuccess().optString(USERNAME_CLAIM, "");
        if (username.isEmpty()) {
            return notifyError(LoginError.CODE_FAILED_EXTRACTING_USERNAME,
                    "The external token names no user.", null);
        }

        final JobResult<LoginStatus> loginStatusResult = getLoginStatusUseCase.execute();
        if (loginStatusResult.hasFailed()) {
            return notifyUnexpectedError(loginStatusResult.getFailure());
        }
        final LoginStatus loginStatus = loginStatusResult.getSuccess();
        // The same user logging in again is let through: a saved account user1 with a token naming
        // user1 carries on. A different name stops the login here.
        if (loginStatus.isLoggedIn() && !loginStatus.getUserAccount().getUsername().equals(username)) {
            return notifyError(LoginError.CODE_ANOTHER_USER_ALREADY_LOGGED_IN,
                    LoginError.DESCRIPTION_ANOTHER_USER_ALREADY_LOGGED_IN, null);
        }

        // The endpoint is not a broker endpoint, so the device session it needs is made here.
        final JobResult<Void> authenticateResult = authenticateDeviceJobExecutor.execute();
        if (authenticateResult.hasFailed()) {
            return notifyUnexpectedError(authenticateResult.getFailure());
        }
        // The app id goes into the request body alongside the two tokens.
        final JobResult<String> appIdResult = getAppIdJob.execute();
        if (appIdResult.hasFailed()) {
            return notifyUnexpectedError(appIdResult.getFailure());
        }
        // The token is read only after device authentication has succeeded. Its token string is
        // sent as the device's session token.
        final JobResult<AuthenticationToken> tokenResult = authenticationTokenRepository.getToken();
        if (tokenResult.hasFailed()) {
            return notifyUnexpectedError(tokenResult.getFailure());
        }
        // A successful read with no token gets its own error code, not the unexpected-error code.
        if (tokenResult.getSuccess() == null) {
            return notifyError(LoginError.CODE_SESSION_TOKEN_NULL, LoginError.DESCRIPTION_SESSION_TOKEN_NULL, null);
        }

        // The request takes the app id, the external token, the session token string and then the
        // device-switch flag, in that order.
        final JobResult<HttpResponse> responseResult = post(new ExternalAccountLoginRequest(
                appIdResult.getSuccess(), externalToken, tokenResult.getSuccess().getToken(),
                riderAcceptsDeviceSwitch));
        if (responseResult.hasFailed()) {
            // Every failure from post gets code 200, including a header failure or a JsonError
            // from building the body, not only transport errors.
            return notifyError(200, "Underlying network error.", responseResult.getFailure());
        }

        final HttpResponse response = responseResult.getSuccess();
        // The body is decoded once here and used by both the success path and the error path.
        final String body = new String(response.getResponseBody(), StandardCharsets.UTF_8);
        try {
            // Only exactly 200 counts as success. Any other status, including other 2xx codes,
            // goes to analyseError.
            if (response.getStatusCode() == 200) {
                return saveLogin(jsonConverter.convert(body, ExternalAccountLoginResponse.class));
            }
            return analyseError(response.getStatusCode(), body);
        } catch (JSONException e) {
            return notifyError(LoginError.CODE_FAILED_PARSING_JSON, "The server response cannot be parsed.",
                    new JsonError(e.getMessage()));
        }
    }

    @Nonnull
    private JobResult<HttpResponse> post(@Nonnull final ExternalAccountLoginRequest request) {
        // A header failure is passed up unchanged, and the caller reports it as a network error.
        final JobResult<Map<String, String>> headersResult = commonHeadersProvider.provide();
        if (headersResult.hasFailed()) {
            return new JobResult<>(null, headersResult.getFailure());
        }
        final String body;
        try {
            body = jsonConverter.convert(request);
        } catch (JSONException e) {
            return new JobResult<>(null, new JsonError(e.getMessage()));
        }
        // The URL is rebuilt from hostName and brandId on each call. The empty map passed next
        // means no query parameters are added.
        final String url = "https://" + hostName + "/edge/auth/v1/" + brandId + "/external-login";
        return plainHttpJobFactory.create(url, HttpMethod.POST, headersResult.getSuccess(),
                Collections.emptyMap(), body.getBytes(StandardCharsets.UTF_8)).execute();
    }

    @Nonnull
    private JobResult<LoginResponse> saveLogin(@Nonnull final ExternalAccountLoginResponse response) {
        // The session token is checked before anything is saved, so a response without one leaves
        // the stored token and account untouched.
        if (response.getSessionToken() == null) {
            return notifyError(LoginError.CODE_SESSION_TOKEN_NULL, LoginError.DESCRIPTION_SESSION_TOKEN_NULL, null);
        }
        // The account is built from the response, not from the token's claim, so the saved
        // username is whatever the server returns.
        final UserAccount userAccount =
                new UserAccount(response.getUsername(), response.getAccountId(), response.getEmailAddress());
        // DeleteUserAccountJob holds this same lock while deleting the token, so that deletion and
        // these saves do not interleave.
        synchronized (authenticationTokenRepository.getLock()) {
            final JobResult<Void> saveTokenResult = authenticationTokenRepository.saveToken(
                    new AuthenticationToken(response.getSessionToken(), response.getSessionTokenExpiry()));
            if (saveTokenResult.hasFailed()) {
                // When the token save fails, the account is never written.
                return notifyError(LoginError.CODE_FAILED_SAVING_AUTHENTICATION_TOKEN,
                        LoginError.DESCRIPTION_FAILED_SAVING_AUTHENTICATION_TOKEN, saveTokenResult.getFailure());
            }
            // If this save fails, the new token stays saved but the account does not, and the
            // failure is returned as unexpected.
            final JobResult<Void> saveAccountResult = saveUserAccountJobFactory.create(userAccount).execute();
            if (saveAccountResult.hasFailed()) {
                return notifyUnexpectedError(saveAccountResult.getFailure());
            }
        }
        // The event is sent after the lock is released, and only once both saves have succeeded.
        platformEventsNotifier.notify(new LoginEvent(new LoginStatus(userAccount)));
        // A successful login carries no device switch information.
        return new JobResult<>(new LoginResponse(null, LoginResult.SUCCESS, userAccount), null);
    }

    /**
     * An account assigned to another device is answered with what a device switch allows, as a
     * password login answers it; the endpoint's other error codes become their login errors.
     */
    @Nonnull
    private JobResult<LoginResponse> analyseError(final int statusCode,
                                                  @Nonnull final String body) throws JSONException {
        // An empty body is read as an empty object. Its errorCode is then "", which is not in
        // ERROR_CODES, so it takes the undocumented-answer path.
        final JSONObject json = body.isEmpty() ? new JSONObject() : new JSONObject(body);
        final String errorCode = json.optString(ERROR_CODE, "");
        if (errorCode.equals(ACCOUNT_ASSIGNED_TO_ANOTHER_DEVICE)) {
            // optJSONObject gives null when additionalInfo is absent or is not an object.
            final JSONObject additionalInfo = json.optJSONObject(ADDITIONAL_INFO);
            if (additionalInfo == null) {
                return notifyError(LoginError.CODE_DEVICE_SWITCH_INFORMATION_MISSING_FROM_LOGIN_WITH_EXTERNAL_TOKEN_RESPONSE,
                        LoginError.DESCRIPTION_DEVICE_SWITCH_INFORMATION_MISSING_FROM_SERVER_RESPONSE, null);
            }
            // additionalInfo goes through its JSON text so that JsonConverter can build the
            // AdditionalInfo model.
            final DeviceSwitchInformation deviceSwitchInformation = new DeviceSwitchInformation(
                    jsonConverter.convert(additionalInfo.toString(), AdditionalInfo.class));
            // This is a successful JobResult: the device-switch case is a login outcome with no
            // account, not an error.
            return new JobResult<>(new LoginResponse(deviceSwitchInformation,
                    LoginResult.FAILED_ACCOUNT_ASSIGNED_TO_ANOTHER_DEVICE, null), null);
        }

        // The raw status and body are kept as the cause of every error below.
        final Error httpError = new HttpError(statusCode, body);
        final Integer code = ERROR_CODES.get(errorCode);
        if (code == null) {
            // An answer the endpoint does not document is reported for the SDK's maintainers.
            final Error error = new LoginError(200, "Underlying network error.", httpError);
            errorLogger.logSDKError(error);
            return new JobResult<>(null, error);
        }
        if (code.equals(LoginError.CODE_BAD_SESSION_TOKEN)) {
            // The device's session is gone on the server, so the saved token and any saved
            // account are dropped and the next call authenticates the device again.
            processBadAuthenticationTokenJob.execute();
        }
        // The description is the body's message field, or null when it is absent. For example,
        // errorCode TOKEN_EXPIRED gives LoginError.CODE_TOKEN_EXPIRED with that message.
        return notifyError(code, json.optString("message", null), httpError);
    }

    @Nonnull
    private JobResult<LoginResponse> notifyUnexpectedError(@Nonnull final Error cause) {
        // Failures of the steps this use case relies on are reported as code 900 with a fixed
        // description.
        return notifyError(900, "Unexpected error.", cause);
    }

    @Nonnull
    private JobResult<LoginResponse> notifyError(@Nonnull final Integer code,
                                                 @Nullable final String description,
                                                 @Nullable final Error cause) {
        // Every error from this use case is a LoginError. The description may be null when the
        // server sends no message.
        return new JobResult<>(null, new LoginError(code, description, cause));
    }
}
