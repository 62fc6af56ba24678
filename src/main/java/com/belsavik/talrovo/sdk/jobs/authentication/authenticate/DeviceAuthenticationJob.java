/*
 * execute reads the stored credentials through GetDeviceAccountJob and either logs in with them or
 * falls through to install. Both paths end in saveToken, which turns the broker reply into either
 * an AuthenticationToken saved in AuthenticationTokenRepository or the returned error. install
 * stores the new app id and password before the token is saved.
 */
package com.belsavik.talrovo.sdk.jobs.authentication.authenticate;

import com.belsavik.talrovo.sdk.api.broker.authentication.authenticate.DeviceInstallClient;
import com.belsavik.talrovo.sdk.api.broker.authentication.authenticate.DeviceLoginClient;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.constants.UserServiceErrorConstants;
import com.belsavik.talrovo.sdk.error.network.BrokerHttpError;
import com.belsavik.talrovo.sdk.internal.models.authentication.DeviceAuthenticationRequest;
import com.belsavik.talrovo.sdk.internal.models.authentication.DeviceAuthenticationResponse;
import com.belsavik.talrovo.sdk.internal.models.network.ResponseHeader;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetDeviceAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.save.SaveAppIdAndPasswordJob;
import com.belsavik.talrovo.sdk.jobs.network.broker.PasswordGenerator;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;
import com.belsavik.talrovo.sdk.models.authentication.DeviceAccount;
import com.belsavik.talrovo.sdk.platform.events.BlockedEvent;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;

import javax.annotation.Nonnull;

/**
 * Authenticates the device with the broker and stores the session token the reply header
 * carries. A device with a stored app id and password logs in with them; one without, or one
 * whose app id the broker no longer knows, is installed: it registers a newly generated password
 * and stores the app id the broker gives it. A broker answer that the device or user is blocked
 * is also sent as a BlockedEvent.
 */
public class DeviceAuthenticationJob {

    @Nonnull
    private final DeviceInstallClient deviceInstallClient;
    @Nonnull
    private final DeviceLoginClient deviceLoginClient;
    @Nonnull
    private final GetDeviceAccountJob getDeviceAccountJob;
    @Nonnull
    private final SaveAppIdAndPasswordJob.Factory saveAppIdAndPasswordJobFactory;
    @Nonnull
    private final AuthenticationTokenRepository authenticationTokenRepository;
    /**
     * Makes the password for a fresh install. The same value is sent to the broker and then stored
     * beside the returned app id.
     */
    @Nonnull
    private final PasswordGenerator passwordGenerator;
    @Nonnull
    private final PlatformEventsNotifier platformEventsNotifier;

    public DeviceAuthenticationJob(@Nonnull final DeviceInstallClient deviceInstallClient,
                                   @Nonnull final DeviceLoginClient deviceLoginClient,
                                   @Nonnull final GetDeviceAccountJob getDeviceAccountJob,
                                   @Nonnull final SaveAppIdAndPasswordJob.Factory saveAppIdAndPasswordJobFactory,
                                   @Nonnull final AuthenticationTokenRepository authenticationTokenRepository,
                                   @Nonnull final PasswordGenerator passwordGenerator,
                                   @Nonnull final PlatformEventsNotifier platformEventsNotifier) {
        this.deviceInstallClient = deviceInstallClient;
        this.deviceLoginClient = deviceLoginClient;
        this.getDeviceAccountJob = getDeviceAccountJob;
        this.saveAppIdAndPasswordJobFactory = saveAppIdAndPasswordJobFactory;
        this.authenticationTokenRepository = authenticationTokenRepository;
        this.passwordGenerator = passwordGenerator;
        this.platformEventsNotifier = platformEventsNotifier;
    }

    @Nonnull
    public JobResult<Void> execute() {
        final JobResult<DeviceAccount> deviceAccountResult = getDeviceAccountJob.execute();
        if (deviceAccountResult.hasFailed()) {
            // A storage failure while reading credentials is wrapped in
            // BrokerHttpError.unexpectedError rather than returned as it stands.
            return new JobResult<>(null, BrokerHttpError.unexpectedError(deviceAccountResult.getFailure()));
        }
        final DeviceAccount deviceAccount = deviceAccountResult.getSuccess();
        // Null means GetDeviceAccountJob found no complete app id and password pair (either one
        // missing), so the device is installed instead of logged in.
        if (deviceAccount == null) {
            return install();
        }
        final DeviceAuthenticationRequest request = new DeviceAuthenticationRequest();
        request.setAppId(deviceAccount.getAppId());
        request.setPassword(deviceAccount.getPassword());
        final JobResult<DeviceAuthenticationResponse> loginResult =
                deviceLoginClient.getHttpJob(request).execute();
        // Only the user-service invalid-app-id error leads to a reinstall. Any other login
        // failure, blocked included, goes through saveToken and is returned. A reinstall here
        // overwrites the stored pair with the new app id and password.
        if (loginResult.hasFailed() && loginResult.getFailure().containsError(
                UserServiceErrorConstants.DOMAIN_USER_SERVICE_ERROR,
                UserServiceErrorConstants.CODE_INVALID_APP_ID)) {
            return install();
        }
        return saveToken(loginResult);
    }

    @Nonnull
    private JobResult<Void> install() {
        // The install request carries only the generated password and no app id. The broker's
        // reply supplies the app id.
        final String password = passwordGenerator.generate();
        final DeviceAuthenticationRequest request = new DeviceAuthenticationRequest();
        request.setPassword(password);
        final JobResult<DeviceAuthenticationResponse> installResult =
                deviceInstallClient.getHttpJob(request).execute();
        // Credentials are stored only when the install succeeded. A failed install goes straight
        // to saveToken, which returns its error.
        if (!installResult.hasFailed()) {
            final JobResult<Void> saveResult = saveAppIdAndPasswordJobFactory
                    .create(installResult.getSuccess().getAppId(), password)
                    .execute();
            // A failed save ends the job here, so no token from this install is stored.
            if (saveResult.hasFailed()) {
                return new JobResult<>(null, BrokerHttpError.unexpectedError(saveResult.getFailure()));
            }
        }
        return saveToken(installResult);
    }

    @Nonnull
    private JobResult<Void> saveToken(@Nonnull final JobResult<DeviceAuthenticationResponse> result) {
        if (result.hasFailed()) {
            final Error error = result.getFailure();
            // A blocked answer is reported twice: once as a BlockedEvent and once as the returned
            // error.
            if (error.containsError(UserServiceErrorConstants.DOMAIN_USER_SERVICE_ERROR,
                    UserServiceErrorConstants.CODE_BLOCKED)) {
                platformEventsNotifier.notify(new BlockedEvent(error));
            }
            return new JobResult<>(null, error);
        }
        final ResponseHeader header = result.getSuccess().getHeader();
        // The header, the token and the expiry must all be present. Otherwise an error with code
        // 900 is returned and nothing is stored.
        if (header == null || header.getSessionToken() == null || header.getSessionTokenExpiry() == null) {
            return new JobResult<>(null, new BrokerHttpError(900, "Missing session token"));
        }
        // The repository's result becomes this job's result, so a storage failure there fails the
        // whole authentication.
        return authenticationTokenRepository.saveToken(
                new AuthenticationToken(header.getSessionToken(), header.getSessionTokenExpiry()));
    }
}
