/*
 * Wires the broker networking stack into the service locator. populateDependencies builds each
 * shared piece once — password generator, error mapper, response consumer, header job and
 * encryption manager factory — and hands those same instances to every job that needs them. As a
 * result, all broker replies reach one BrokerResponseConsumer, and one BrokerErrorMapper serves
 * every typed job. Each object is built from services already in the locator or from locals
 * created earlier, so the order of steps matters. Only some objects are registered with
 * addService; the rest are reachable only through the objects that hold them.
 */
package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.api.broker.authentication.authenticate.DeviceInstallClient;
import com.belsavik.talrovo.sdk.api.broker.authentication.authenticate.DeviceLoginClient;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.helpers.Base64;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.helpers.SDKEncryptionManager;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.OnSingleJobExecutedListener;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.authentication.ProcessBadAuthenticationTokenJob;
import com.belsavik.talrovo.sdk.jobs.authentication.authenticate.AuthenticateDeviceJob;
import com.belsavik.talrovo.sdk.jobs.authentication.authenticate.AuthenticateDeviceJobExecutor;
import com.belsavik.talrovo.sdk.jobs.authentication.authenticate.DeviceAuthenticationJob;
import com.belsavik.talrovo.sdk.jobs.authentication.check.CheckAuthenticationTokenValidityJob;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetDeviceAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.save.SaveAppIdAndPasswordJob;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.info.get.GetLocalEnvironmentInfoUseCase;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.EncryptMeHttpJob;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob2;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformSecureRandomDataGenerator;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

public class BrokerNetworkJobsModule implements Module {

    /**
     * The configuration supplies the hostname, brand id, reporting channel, network key and
     * encryption flag used below.
     */
    private final SdkConfiguration sdkConfiguration;

    public BrokerNetworkJobsModule(SdkConfiguration sdkConfiguration) {
        this.sdkConfiguration = sdkConfiguration;
    }

    @Override
    public void populateDependencies(ServiceLocator serviceLocator) {
        // The password generator is not registered; it is used only by the device authentication
        // job built further down.
        PasswordGenerator passwordGenerator = new PasswordGenerator(
                serviceLocator.get(Base64.Encoder.class),
                serviceLocator.get(PlatformSecureRandomDataGenerator.class)
        );
        // This single mapper instance is shared by the response consumer,
        // TypedBrokerHttpJob.Factory and TypedBrokerHttpJob2.
        BrokerErrorMapper brokerErrorMapper = new BrokerErrorMapper();
        // BrokerHttpJob passes every parsed broker reply to this consumer. It holds the bad-token
        // job, the token repository, the shared mapper and the error logger.
        BrokerResponseConsumer brokerResponseConsumer = new BrokerResponseConsumer(
                serviceLocator.get(ProcessBadAuthenticationTokenJob.class),
                serviceLocator.get(AuthenticationTokenRepository.class),
                brokerErrorMapper,
                serviceLocator.get(ErrorLogger.class)
        );

        // The header job is not registered; the typed job factory and StringBrokerHttpJob share
        // this one instance.
        GetBrokerRequestHeaderJob getBrokerRequestHeaderJob = new GetBrokerRequestHeaderJob(
                serviceLocator.get(AuthenticationTokenRepository.class),
                serviceLocator.get(GetLocalEnvironmentInfoUseCase.class),
                sdkConfiguration.getReportingChannel()
        );

        // BrokerHttpJob and EncryptMeHttpJob are given this same factory, so both use the same
        // decoded network key.
        SDKEncryptionManager.Factory sdkEncryptionManagerFactory = getEncryptionManagerFactory(serviceLocator);

        // The encryption flag is read once here and stays fixed for this job's lifetime. The job
        // is registered so other modules can get it from the locator.
        BrokerHttpJob brokerHttpJob = new BrokerHttpJob(
                sdkConfiguration.getHostname(),
                sdkConfiguration.getBrandId(),
                serviceLocator.get(CommonHeadersProvider.class),
                sdkEncryptionManagerFactory,
                serviceLocator.get(PlainHttpJob.Factory.class),
                serviceLocator.get(JsonConverter.class),
                brokerResponseConsumer,
                serviceLocator.get(ExceptionToErrorConverter.class),
                sdkConfiguration.isEncryptionEnabled()
        );
        serviceLocator.addService(brokerHttpJob);

        // The typed factory must exist before the device install and login clients below, which
        // are built from it.
        TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory =
                new TypedBrokerHttpJob.Factory(
                        serviceLocator.get(JsonConverter.class),
                        getBrokerRequestHeaderJob,
                        brokerHttpJob,
                        brokerErrorMapper
                );
        serviceLocator.addService(typedBrokerHttpJobFactory);

        // EncryptMeHttpJob takes its transport from PlainHttpJob2.Factory, not
        // PlainHttpJob.Factory, but shares the encryption manager factory built above.
        serviceLocator.addService(new EncryptMeHttpJob(
                serviceLocator.get(PlainHttpJob2.Factory.class),
                sdkEncryptionManagerFactory,
                serviceLocator.get(ExceptionToErrorConverter.class)
        ));

        // The device clients use the typed factory rather than StringBrokerHttpJob.
        // StringBrokerHttpJob itself needs the executor built from this job, so it can only be
        // built later.
        AuthenticateDeviceJob authenticateDeviceJob = getAuthenticateDeviceJob(
                serviceLocator,
                new DeviceInstallClient(typedBrokerHttpJobFactory),
                new DeviceLoginClient(typedBrokerHttpJobFactory),
                passwordGenerator
        );
        AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor = getAuthenticateDeviceJobExecutor(serviceLocator, authenticateDeviceJob);
        // The executor is registered so that it can be fetched from the locator.
        serviceLocator.addService(authenticateDeviceJobExecutor);

        // The interceptor wraps the same executor instance that was just registered.
        BrokerHttpJobInterceptor brokerHttpJobInterceptor = new BrokerHttpJobInterceptor(authenticateDeviceJobExecutor);
        serviceLocator.addService(brokerHttpJobInterceptor);

        // StringBrokerHttpJob is not registered itself; it is reached through TypedBrokerHttpJob2
        // and BrokerHttpUseCase.Factory, which share this one instance.
        StringBrokerHttpJob stringBrokerHttpJob =
                new StringBrokerHttpJob(
                        getBrokerRequestHeaderJob,
                        serviceLocator.get(JsonConverter.class),
                        brokerHttpJob,
                        authenticateDeviceJobExecutor
                );
        TypedBrokerHttpJob2 typedBrokerHttpJob2 =
                new TypedBrokerHttpJob2(
                        serviceLocator.get(JsonConverter.class),
                        brokerErrorMapper,
                        stringBrokerHttpJob
                );
        serviceLocator.addService(typedBrokerHttpJob2);
        // The use case factory combines the API entitlements service with the shared string job.
        BrokerHttpUseCase.Factory brokerHttpUseCaseFactory =
                new BrokerHttpUseCase.Factory(serviceLocator.get(ApiEntitlements.class), stringBrokerHttpJob);
        serviceLocator.addService(brokerHttpUseCaseFactory);
    }

    /**
     * @return An {@link SDKEncryptionManager.Factory} built from the base64 decoded network key.
     */
    private SDKEncryptionManager.Factory getEncryptionManagerFactory(ServiceLocator serviceLocator) {
        // The network key is read from the configuration as Base64 and decoded into raw bytes for
        // the factory. This method is called once per populateDependencies.
        Base64.Decoder base64Decoder = new Base64.Decoder();
        byte[] networkKey = base64Decoder.decode(sdkConfiguration.getNetworkKey());
        return new SDKEncryptionManager.Factory(
                networkKey,
                serviceLocator.get(PlatformSecureRandomDataGenerator.class)
        );
    }

    /**
     * The executor combines the platform job executor, a single-job listener factory and the
     * authenticate job.
     */
    private AuthenticateDeviceJobExecutor getAuthenticateDeviceJobExecutor(final ServiceLocator serviceLocator,
                                                                           final AuthenticateDeviceJob authenticateDeviceJob) {
        return new AuthenticateDeviceJobExecutor(
                serviceLocator.get(PlatformJobExecutor.class),
                new OnSingleJobExecutedListener.Factory(),
                authenticateDeviceJob
        );
    }

    /**
     * The device authentication job is built from the install and login clients, the device
     * account job, the app id and password save factory, the token repository, the password
     * generator and the events notifier.
     */
    private DeviceAuthenticationJob getDeviceAuthenticationJob(final ServiceLocator serviceLocator,
                                                               final DeviceInstallClient deviceInstallClient,
                                                               final DeviceLoginClient deviceLoginClient,
                                                               final GetDeviceAccountJob getDeviceAccountJob,
                                                               final PasswordGenerator passwordGenerator) {
        return new DeviceAuthenticationJob(
                deviceInstallClient,
                deviceLoginClient,
                getDeviceAccountJob,
                serviceLocator.get(SaveAppIdAndPasswordJob.Factory.class),
                serviceLocator.get(AuthenticationTokenRepository.class),
                passwordGenerator,
                serviceLocator.get(PlatformEventsNotifier.class)
        );
    }

    /**
     * The token validity check job is paired with the device authentication job built from the
     * clients passed in.
     */
    private AuthenticateDeviceJob getAuthenticateDeviceJob(final ServiceLocator serviceLocator,
                                                           final DeviceInstallClient deviceInstallClient,
                                                           final DeviceLoginClient deviceLoginClient,
                                                           final PasswordGenerator passwordGenerator) {
        final DeviceAuthenticationJob deviceAuthenticationJob = getDeviceAuthenticationJob(
                serviceLocator,
                deviceInstallClient,
                deviceLoginClient,
                serviceLocator.get(GetDeviceAccountJob.class),
                passwordGenerator
        );
        return new AuthenticateDeviceJob(
                serviceLocator.get(CheckAuthenticationTokenValidityJob.class),
                deviceAuthenticationJob
        );
    }
}
