/*
 * Logs a user in through the broker and turns the server reply into a JobResult holding a
 * LoginResponse. login first reads the current login status and refuses to continue if a different
 * username is already logged in. It then sends the credentials through one of two HTTP clients,
 * chosen by the device-switch flag. analyseResponse branches on the reply's reason. On SUCCESS it
 * stores the session token under the token repository's lock, saves the user account and posts a
 * login event. For an account bound to another device it returns device switch details instead.
 * Failures found here come back as a JobResult with a null success and an error, not as
 * exceptions.
 */
package com.belsavik.talrovo.sdk.jobs.account.login;

import com.belsavik.talrovo.sdk.api.broker.account.login.AccountLoginClient;
import com.belsavik.talrovo.sdk.api.broker.account.login.AccountLoginWithDeviceChangeClient;
import com.belsavik.talrovo.sdk.error.account.LoginError;
import com.belsavik.talrovo.sdk.error.constants.UserServiceErrorConstants;
import com.belsavik.talrovo.sdk.internal.models.account.AccountLoginRequest;
import com.belsavik.talrovo.sdk.internal.models.account.AccountLoginResponse;
import com.belsavik.talrovo.sdk.internal.models.account.AccountLoginResult;
import com.belsavik.talrovo.sdk.internal.models.account.AdditionalInfo;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.account.save.SaveUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpErrorMapper;
import com.belsavik.talrovo.sdk.models.account.DeviceSwitchInformation;
import com.belsavik.talrovo.sdk.models.account.LoginResponse;
import com.belsavik.talrovo.sdk.models.account.LoginResult;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;
import com.belsavik.talrovo.sdk.platform.events.LoginEvent;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;

import javax.annotation.Nonnull;

/**
 * Holds only collaborators set once in the constructor, so one instance can serve repeated login
 * calls; the token repository's lock is the only synchronisation used.
 */
public class AccountLoginUseCase {
    private final AccountLoginClient loginClient;
    private final AccountLoginWithDeviceChangeClient loginWithDeviceChangeClient;
    private final SaveUserAccountJob.Factory saveUserAccountJobFactory;
    private final AuthenticationTokenRepository authenticationTokenRepository;
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    private final PlatformEventsNotifier platformEventsNotifier;

    public AccountLoginUseCase(AccountLoginClient loginClient,
                               AccountLoginWithDeviceChangeClient loginWithDeviceChangeClient,
                               SaveUserAccountJob.Factory saveUserAccountJobFactory,
                               AuthenticationTokenRepository authenticationTokenRepository,
                               GetLoginStatusUseCase getLoginStatusUseCase,
                               PlatformEventsNotifier platformEventsNotifier) {
        this.loginClient = loginClient;
        this.loginWithDeviceChangeClient = loginWithDeviceChangeClient;
        this.saveUserAccountJobFactory = saveUserAccountJobFactory;
        this.authenticationTokenRepository = authenticationTokenRepository;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.platformEventsNotifier = platformEventsNotifier;
    }

    /**
     * Runs these steps in order: status check, HTTP call, then reply analysis. Each step can end
     * the call early with a LoginError or a mapped HTTP error.
     */
    @Nonnull
    public JobResult<LoginResponse> login(@Nonnull String username,
                                          @Nonnull String password,
                                          boolean shouldSwitchDevice) {
        // The status is read before any network call so a conflicting session is rejected without
        // contacting the server.
        final JobResult<LoginStatus> result = getLoginStatusUseCase.execute();

        if (result.hasFailed()) {
            // The status lookup's own failure is kept as the cause, under code 900 and a generic
            // message.
            return notifyError(Integer.valueOf(900),
                               "Unexpected error.",
                               result.getFailure());
        }

        final LoginStatus success = result.getSuccess();
        // A user who is already logged in may log in again under the same name. For example, with
        // "alice" logged in, login("alice", ...) goes on to the server.
        if (success.isLoggedIn()) {
            final String usernameOfUserAlreadyLoggedIn = success.getUserAccount().getUsername();

            // String.equals is case-sensitive, so with "alice" logged in, a call for "Alice" is
            // rejected as another user.
            if (!usernameOfUserAlreadyLoggedIn.equals(username)) {
                return notifyError(LoginError.CODE_ANOTHER_USER_ALREADY_LOGGED_IN,
                                   "Another user is currently logged in. Please log out and retry.");
            }
        }

        final AccountLoginRequest request = new AccountLoginRequest();

        // Create request
        request.setUsername(username);
        request.setPassword(password);

        // Both clients get the same request object; only shouldSwitchDevice decides which endpoint
        // is called.
        final JobResult<AccountLoginResponse> loginResponse = shouldSwitchDevice
                ? loginWithDeviceChangeClient.getHttpJob(request).execute()
                : loginClient.getHttpJob(request).execute();

        if (loginResponse.hasFailed()) {
            // Transport or server errors go through the broker error mapper rather than being
            // wrapped as a LoginError.
            return notifyHttpError(loginResponse.getFailure());
        }

        return analyseResponse(loginResponse.getSuccess());
    }

    /**
     * Reads the account id, username and email from the server reply, not from the caller's
     * arguments, so the saved account reflects what the server returned.
     */
    private JobResult<LoginResponse> analyseResponse(final AccountLoginResponse accountLoginResponse) {
        final String userId = accountLoginResponse.getAccountId();
        final String username = accountLoginResponse.getUsername();
        final String emailAddress = accountLoginResponse.getEmailAddress();

        final AccountLoginResult accountLoginResponseLoginResult = accountLoginResponse.getLoginResult();

        // Analyse loginResult
        final LoginResult loginResult = LoginResult.parse(accountLoginResponseLoginResult.getReason());

        // Only SUCCESS and FAILED_ACCOUNT_ASSIGNED_TO_ANOTHER_DEVICE are handled. Any other parsed
        // value falls to default, and the error message quotes the raw reason string.
        switch (loginResult) {
            case SUCCESS:
                // The new token replaces the stored one while holding the repository lock.
                synchronized (authenticationTokenRepository.getLock()) {
                    final AuthenticationToken newAuthenticationToken = new AuthenticationToken(
                            accountLoginResponse.getHeader().getSessionToken(),
                            accountLoginResponse.getHeader().getSessionTokenExpiry());

                    final JobResult<Void> authenticationTokenSaveResult = authenticationTokenRepository.saveToken(newAuthenticationToken);

                    // If the token cannot be saved, the method returns before the account is
                    // saved, so no login event is posted for a session whose token was lost.
                    if (authenticationTokenSaveResult.hasFailed()) {
                        return notifyError(LoginError.CODE_FAILED_SAVING_AUTHENTICATION_TOKEN,
                                           "Failed saving the authentication token",
                                           authenticationTokenSaveResult.getFailure());
                    }

                    // The return happens inside the synchronized block, so the account save and
                    // the login event also run while the repository lock is held.
                    return saveUserAccount(username, userId, emailAddress);
                }
            case FAILED_ACCOUNT_ASSIGNED_TO_ANOTHER_DEVICE:
                // No token is stored in this branch; the caller receives the device details and
                // can retry with shouldSwitchDevice set.
                return notifyDeviceSwitchInformation(username, userId, emailAddress, accountLoginResponseLoginResult);
            default:
                return notifyError(LoginError.CODE_UNEXPECTED_REASON_IN_SERVER_RESPONSE,
                                   "Unexpected reason in the server response: " + accountLoginResponseLoginResult.getReason());
        }
    }

    /**
     * Saves the account through a job made per call by the factory. It builds the success response
     * only after that job reports no failure.
     */
    private JobResult<LoginResponse> saveUserAccount(final String username,
                                                     final String userId,
                                                     final String emailAddress) {

        final UserAccount userAccount = new UserAccount(username, userId, emailAddress);

        final SaveUserAccountJob saveUserAccountJob = saveUserAccountJobFactory.create(userAccount);
        final JobResult<Void> jobResult = saveUserAccountJob.execute();

        if (jobResult.hasFailed()) {
            // A failed account save reuses code 900 and keeps the job's failure as the cause. The
            // token saved just before is left in place.
            return notifyError(Integer.valueOf(900),
                               "Unexpected error.",
                               jobResult.getFailure());
        }

        // Device switch information is null because this path is a completed login.
        final LoginResponse loginResponse = new LoginResponse(null, LoginResult.SUCCESS, userAccount);
        // The event is posted before the result is returned, so listeners may see the login before
        // the caller does.
        postLoginNotification(userAccount);
        return new JobResult<>(loginResponse, null);
    }

    /**
     * Wraps the account in a LoginStatus so listeners get the same type that the status use case
     * produces.
     */
    private void postLoginNotification(final UserAccount userAccount) {
        final LoginStatus loginStatus = new LoginStatus(userAccount);
        final LoginEvent loginEvent = new LoginEvent(loginStatus);
        platformEventsNotifier.notify(loginEvent);
    }

    private JobResult<LoginResponse> notifyDeviceSwitchInformation(final String username,
                                                                   final String accountId,
                                                                   final String emailAddress,
                                                                   final AccountLoginResult accountLoginResult) {
        final AdditionalInfo additionalInfo = accountLoginResult.getAdditionalInfo();
        // Without additional info the caller could not act on the device conflict, so a missing
        // block is reported as its own error code.
        if (additionalInfo == null) {
            return notifyError(LoginError.CODE_DEVICE_SWITCH_INFORMATION_MISSING_FROM_ACCOUNT_LOGIN_RESPONSE,
                               "Device switch information missing from server response.");
        }

        final UserAccount userAccount = new UserAccount(username, accountId, emailAddress);
        final DeviceSwitchInformation deviceSwitchInformation = new DeviceSwitchInformation(additionalInfo);

        // This is a successful JobResult although no session was opened. Callers must check the
        // LoginResult inside the response, not only hasFailed.
        return new JobResult<>(new LoginResponse(deviceSwitchInformation,
                                                 LoginResult.FAILED_ACCOUNT_ASSIGNED_TO_ANOTHER_DEVICE,
                                                 userAccount),
                             null);
    }

    /**
     * Builds a mapper scoped to "account.login" with three mappings, each from a UserServiceError
     * service code to a LoginError code and message. Errors that match none of them are left to
     * the mapper's own handling.
     */
    private JobResult<LoginResponse> notifyHttpError(final com.belsavik.talrovo.sdk.error.Error httpError) {
        final BrokerHttpErrorMapper errorMapper = new BrokerHttpErrorMapper.Builder("account.login")
                .addErrorMapping(
                        "UserServiceError",
                        UserServiceErrorConstants.CODE_LOGIN_FAILED,
                        "account.login",
                        LoginError.CODE_USERNAME_OR_PASSWORD_INVALID,
                        "Username or password is invalid.")
                .addErrorMapping(
                        "UserServiceError",
                        UserServiceErrorConstants.CODE_BLOCKED,
                        "account.login",
                        LoginError.CODE_USER_BLOCKED,
                        "User is blocked")
                .addErrorMapping(
                        "UserServiceError",
                        UserServiceErrorConstants.CODE_UNVERIFIED_ACCOUNT,
                        "account.login",
                        LoginError.CODE_UNVERIFIED_ACCOUNT,
                        "See the 'Handling Errors from the SDK' page (https://wiki.example/handling-errors) "
                                + "for information about this error.")
                .build();

        com.belsavik.talrovo.sdk.error.Error error = errorMapper.mapError(httpError);
        // The mapped error becomes the failure side of the result, with the success side null.
        return new JobResult<>(null, error);
    }

    /**
     * Used for checks that fail locally with no underlying error to attach as the cause.
     */
    private JobResult<LoginResponse> notifyError(final Integer code, final String message) {
        return notifyError(new LoginError(code, message));
    }

    /**
     * Keeps the lower-level failure as the cause so callers can see what went wrong underneath.
     */
    private JobResult<LoginResponse> notifyError(final Integer code, final String message,
                                                 final com.belsavik.talrovo.sdk.error.Error cause) {
        return notifyError(new LoginError(code, message, cause));
    }

    /**
     * All three overloads end here, so every LoginError leaves this class as the failure side of a
     * JobResult with a null success.
     */
    private JobResult<LoginResponse> notifyError(LoginError loginError) {
        return new JobResult<>(null, loginError);
    }
}
