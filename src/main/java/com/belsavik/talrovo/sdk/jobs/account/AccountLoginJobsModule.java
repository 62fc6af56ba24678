/*
 * Registers the login-related use cases: account creation, login, logout, password reset and
 * change, and external login. It builds one SaveUserAccountJob.Factory and one
 * GetLoginStatusUseCase and registers both. It then passes those same instances straight into the
 * use cases instead of looking them up again, so all of them share them. AccountJobsModule later
 * fetches the GetLoginStatusUseCase registered here, so this module must populate the locator
 * first, and the token, storage, client and HTTP services it reads must be registered before it.
 * The brand id and host name given at construction reach only the external login use case.
 */
package com.belsavik.talrovo.sdk.jobs.account;

import com.belsavik.talrovo.sdk.api.broker.account.create.CreateUserAccountClient;
import com.belsavik.talrovo.sdk.api.broker.account.login.AccountLoginClient;
import com.belsavik.talrovo.sdk.api.broker.account.login.AccountLoginWithDeviceChangeClient;
import com.belsavik.talrovo.sdk.api.broker.account.logout.AccountLogoutClient;
import com.belsavik.talrovo.sdk.api.broker.account.update.AccountPasswordChangeClient;
import com.belsavik.talrovo.sdk.api.broker.account.update.AccountPasswordResetClient;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.jobs.account.create.CreateUserAccountUseCase;
import com.belsavik.talrovo.sdk.jobs.account.delete.DeleteUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.account.login.AccountLoginUseCase;
import com.belsavik.talrovo.sdk.jobs.account.login.ExternalAccountLoginUseCase;
import com.belsavik.talrovo.sdk.jobs.account.logout.AccountLogoutUseCase;
import com.belsavik.talrovo.sdk.jobs.account.save.SaveUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.account.update.AccountPasswordChangeUseCase;
import com.belsavik.talrovo.sdk.jobs.account.update.AccountPasswordResetUseCase;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.authentication.ProcessBadAuthenticationTokenJob;
import com.belsavik.talrovo.sdk.jobs.authentication.authenticate.AuthenticateDeviceJobExecutor;
import com.belsavik.talrovo.sdk.jobs.authentication.check.CheckAuthenticationTokenValidityJob;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetAppIdJob;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.talrovo.sdk.jobs.token.JWTTokenParser;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nonnull;

public class AccountLoginJobsModule implements Module {

    @Nonnull
    private final String brandId;
    @Nonnull
    private final String hostName;

    /**
     * Stores both strings as given; nothing here checks them, and they are read only when
     * populateDependencies builds ExternalAccountLoginUseCase.
     */
    public AccountLoginJobsModule(@Nonnull final String brandId, @Nonnull final String hostName) {
        this.brandId = brandId;
        this.hostName = hostName;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // Built first because the create, login and external login use cases all receive this
        // instance; it combines encrypted file storage with the JSON converter.
        final SaveUserAccountJob.Factory saveUserAccountJobFactory = new SaveUserAccountJob.Factory(
                serviceLocator.get(PlatformEncryptedFileStorage.class),
                serviceLocator.get(JsonConverter.class));
        serviceLocator.addService(saveUserAccountJobFactory);

        // Login status is derived from the token validity check and the user account job, both
        // taken from the locator; the instance is registered and also passed directly to five use
        // cases below.
        final GetLoginStatusUseCase getLoginStatusUseCase = new GetLoginStatusUseCase(
                serviceLocator.get(CheckAuthenticationTokenValidityJob.class),
                serviceLocator.get(GetUserAccountJob.class));
        serviceLocator.addService(getLoginStatusUseCase);

        // Registered as a factory rather than a ready use case, so callers resolve
        // CreateUserAccountUseCase.Factory from the locator.
        serviceLocator.addService(
                new CreateUserAccountUseCase.Factory(
                        serviceLocator.get(CreateUserAccountClient.class),
                        serviceLocator.get(AuthenticationTokenRepository.class),
                        saveUserAccountJobFactory,
                        getLoginStatusUseCase));

        // Login receives two clients, a plain one and one for logging in with a device change,
        // alongside the shared save factory, token repository and login status.
        serviceLocator.addService(
                new AccountLoginUseCase(
                        serviceLocator.get(AccountLoginClient.class),
                        serviceLocator.get(AccountLoginWithDeviceChangeClient.class),
                        saveUserAccountJobFactory,
                        serviceLocator.get(AuthenticationTokenRepository.class),
                        getLoginStatusUseCase,
                        serviceLocator.get(PlatformEventsNotifier.class)));

        // Logout gets the ticket sync executor and the delete-account job from the locator, so
        // both must be registered before this module runs.
        serviceLocator.addService(
                new AccountLogoutUseCase(
                        getLoginStatusUseCase,
                        serviceLocator.get(AccountLogoutClient.class),
                        serviceLocator.get(SyncTicketsJobExecutor.class),
                        serviceLocator.get(DeleteUserAccountJob.class),
                        serviceLocator.get(PlatformEventsNotifier.class)));

        // Password reset is also registered as a factory and, unlike the other use cases here,
        // takes no login status.
        serviceLocator.addService(new AccountPasswordResetUseCase.Factory(
                        serviceLocator.get(AccountPasswordResetClient.class)));

        serviceLocator.addService(
                new AccountPasswordChangeUseCase(
                        serviceLocator.get(AccountPasswordChangeClient.class),
                        getLoginStatusUseCase
                )
        );

        // External login has the largest set of dependencies: the shared instances built above,
        // many locator lookups, and finally the two constructor strings, passed as hostName then
        // brandId.
        serviceLocator.addService(
                new ExternalAccountLoginUseCase(
                        serviceLocator.get(AuthenticateDeviceJobExecutor.class),
                        serviceLocator.get(GetAppIdJob.class),
                        serviceLocator.get(AuthenticationTokenRepository.class),
                        getLoginStatusUseCase,
                        serviceLocator.get(PlainHttpJob.Factory.class),
                        saveUserAccountJobFactory,
                        serviceLocator.get(ApiEntitlements.class),
                        serviceLocator.get(CommonHeadersProvider.class),
                        serviceLocator.get(JsonConverter.class),
                        serviceLocator.get(PlatformEventsNotifier.class),
                        serviceLocator.get(JWTTokenParser.class),
                        serviceLocator.get(ProcessBadAuthenticationTokenJob.class),
                        serviceLocator.get(ErrorLogger.class),
                        hostName,
                        brandId));
    }
}
