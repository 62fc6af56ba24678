/*
 * Creates a user account through the broker and, on success, leaves the app logged in as that
 * account. execute refuses if someone is already logged in, then sends the instance's username and
 * password and builds a UserAccount from the response. It saves the response's session token and
 * then the account, both while holding the token repository's lock. Each instance is bound to one
 * username and password, so Factory builds a new one per request from shared dependencies. HTTP
 * failures go through a BrokerHttpErrorMapper that turns three user-service creation codes into
 * account errors; other failures become code 900, "Unexpected error."
 */
package com.belsavik.talrovo.sdk.jobs.account.create;

import com.belsavik.talrovo.sdk.api.broker.account.create.CreateUserAccountClient;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.account.AccountError;
import com.belsavik.talrovo.sdk.error.constants.UserServiceErrorConstants;
import com.belsavik.talrovo.sdk.internal.models.account.CreateUserAccountRequest;
import com.belsavik.talrovo.sdk.internal.models.account.CreateUserAccountResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.account.save.SaveUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpErrorMapper;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Creates a user account through the broker. The new account comes back logged in, so its session
 * token and the account are saved as a login saves them.
 */
public class CreateUserAccountUseCase implements UseCase<UserAccount> {

    /**
     * Domain of every AccountError this class creates, and the target domain of the remapped
     * broker errors.
     */
    private static final String DOMAIN = AccountError.DOMAIN_ACCOUNT;
    /**
     * Source domain of the broker errors that notifyHttpError remaps.
     */
    private static final String USER_SERVICE_ERROR = UserServiceErrorConstants.DOMAIN_USER_SERVICE_ERROR;

    /**
     * The credentials are held for the life of the instance, which is why each creation needs a
     * new instance from Factory.
     */
    @Nonnull
    private final String username;
    @Nonnull
    private final String password;
    @Nonnull
    private final CreateUserAccountClient createUserAccountClient;
    @Nonnull
    private final AuthenticationTokenRepository authenticationTokenRepository;
    @Nonnull
    private final SaveUserAccountJob.Factory saveUserAccountJobFactory;
    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;

    /**
     * Package-private, so code outside the package goes through Factory.
     */
    CreateUserAccountUseCase(@Nonnull final String username,
                             @Nonnull final String password,
                             @Nonnull final CreateUserAccountClient createUserAccountClient,
                             @Nonnull final AuthenticationTokenRepository authenticationTokenRepository,
                             @Nonnull final SaveUserAccountJob.Factory saveUserAccountJobFactory,
                             @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase) {
        this.username = username;
        this.password = password;
        this.createUserAccountClient = createUserAccountClient;
        this.authenticationTokenRepository = authenticationTokenRepository;
        this.saveUserAccountJobFactory = saveUserAccountJobFactory;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
    }

    @Nonnull
    @Override
    public JobResult<UserAccount> execute() {
        final JobResult<LoginStatus> loginStatusResult = getLoginStatusUseCase.execute();
        if (loginStatusResult.hasFailed()) {
            return notifyUnexpectedError(loginStatusResult.getFailure());
        }
        // The check comes before the network call, so no account is created on the server while
        // another user is logged in.
        if (loginStatusResult.getSuccess().isLoggedIn()) {
            return notifyError(AccountError.CODE_USER_ALREADY_LOGGED_IN,
                    "A user is currently logged in. Please log out and retry.", null);
        }

        // Only the username and the password are set on the request.
        final CreateUserAccountRequest request = new CreateUserAccountRequest();
        request.setUsername(username);
        request.setPassword(password);

        // The client supplies a fresh HTTP job for this request, and it is run at once; its result
        // is read synchronously.
        final JobResult<CreateUserAccountResponse> responseResult =
                createUserAccountClient.getHttpJob(request).execute();
        if (responseResult.hasFailed()) {
            // Broker errors are mapped by notifyHttpError rather than wrapped as unexpected
            // errors.
            return notifyHttpError(responseResult.getFailure());
        }

        final CreateUserAccountResponse response = responseResult.getSuccess();
        // The account is built from the response's values rather than from the inputs, so the
        // saved username is the one the server returned.
        final UserAccount userAccount = new UserAccount(
                response.getUsername(), response.getAccountId(), response.getEmailAddress());

        // The token and the account are saved under the repository lock, as a login saves them.
        synchronized (authenticationTokenRepository.getLock()) {
            // The token is saved first, and if that save fails the account is not saved.
            final JobResult<Void> saveTokenResult = authenticationTokenRepository.saveToken(
                    new AuthenticationToken(response.getHeader().getSessionToken(),
                            response.getHeader().getSessionTokenExpiry()));
            if (saveTokenResult.hasFailed()) {
                return notifyUnexpectedError(saveTokenResult.getFailure());
            }

            final JobResult<Void> saveAccountResult = saveUserAccountJobFactory.create(userAccount).execute();
            // A failed account save ends the call with code 900 and that failure as the cause.
            if (saveAccountResult.hasFailed()) {
                return notifyUnexpectedError(saveAccountResult.getFailure());
            }
        }

        // The returned account is the same object that was just saved.
        return new JobResult<>(userAccount, null);
    }

    @Nonnull
    private JobResult<UserAccount> notifyHttpError(@Nonnull final Error error) {
        // Three user-service codes are mapped to account codes with fixed descriptions; for
        // example, a bad-email failure becomes CODE_INVALID_USERNAME. Any other error is left to
        // the mapper built for the account domain.
        final BrokerHttpErrorMapper errorMapper = new BrokerHttpErrorMapper.Builder(DOMAIN)
                .addErrorMapping(USER_SERVICE_ERROR,
                        UserServiceErrorConstants.CODE_CREATION_FAILED_BAD_EMAIL,
                        DOMAIN,
                        AccountError.CODE_INVALID_USERNAME,
                        "The username must be a valid email address.")
                .addErrorMapping(USER_SERVICE_ERROR,
                        UserServiceErrorConstants.CODE_CREATION_FAILED_BAD_PASSWORD,
                        DOMAIN,
                        AccountError.CODE_PASSWORD_TOO_SIMPLE,
                        "The password is too simple.")
                .addErrorMapping(USER_SERVICE_ERROR,
                        UserServiceErrorConstants.CODE_CREATION_FAILED_UNAVAILABLE,
                        DOMAIN,
                        AccountError.CODE_USERNAME_UNAVAILABLE,
                        "The username is not available.")
                .build();
        return new JobResult<>(null, errorMapper.mapError(error));
    }

    @Nonnull
    private JobResult<UserAccount> notifyUnexpectedError(@Nonnull final Error cause) {
        // Code 900 with a fixed description, keeping the underlying failure as the cause.
        return notifyError(900, "Unexpected error.", cause);
    }

    @Nonnull
    private JobResult<UserAccount> notifyError(@Nonnull final Integer code,
                                               @Nonnull final String description,
                                               @Nullable final Error cause) {
        return new JobResult<>(null, new AccountError(code, description, cause));
    }

    /**
     * Builds a use case bound to one username and password; account creation is queued with the
     * logins, so each call needs its own instance.
     */
    public static class Factory {

        @Nonnull
        private final CreateUserAccountClient createUserAccountClient;
        @Nonnull
        private final AuthenticationTokenRepository authenticationTokenRepository;
        @Nonnull
        private final SaveUserAccountJob.Factory saveUserAccountJobFactory;
        @Nonnull
        private final GetLoginStatusUseCase getLoginStatusUseCase;

        /**
         * Holds the dependencies shared by every use case it creates.
         */
        public Factory(@Nonnull final CreateUserAccountClient createUserAccountClient,
                       @Nonnull final AuthenticationTokenRepository authenticationTokenRepository,
                       @Nonnull final SaveUserAccountJob.Factory saveUserAccountJobFactory,
                       @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase) {
            this.createUserAccountClient = createUserAccountClient;
            this.authenticationTokenRepository = authenticationTokenRepository;
            this.saveUserAccountJobFactory = saveUserAccountJobFactory;
            this.getLoginStatusUseCase = getLoginStatusUseCase;
        }

        @Nonnull
        public CreateUserAccountUseCase create(@Nonnull final String username, @Nonnull final String password) {
            // Each call returns a new instance; the dependencies are shared, but the credentials
            // are not.
            return new CreateUserAccountUseCase(username, password, createUserAccountClient,
                    authenticationTokenRepository, saveUserAccountJobFactory, getLoginStatusUseCase);
        }
    }
}
